package flashlight.listener;

import com.example.administrator.flashlight2.MainActivity;

import promotion.PromotionCallback;

/**
 * Adds no behaviour to PromotionCallback; it only keeps the activity reference.
 */
public class MainActivityTask extends PromotionCallback {

    public final MainActivity activity;

    public MainActivityTask(final MainActivity activity) {
        super();
        this.activity = activity;
    }

}
