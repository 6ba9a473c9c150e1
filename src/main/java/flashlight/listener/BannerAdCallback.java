/*
 * A PromotionCallback subclass whose only state is the MainActivity given to its constructor, held
 * in a public final field.
 */
package flashlight.listener;

import com.example.administrator.flashlight2.MainActivity;

import promotion.PromotionCallback;

/**
 * MainActivity's banner ad callback. Adds no behaviour to PromotionCallback; it only keeps the
 * activity reference.
 */
public class BannerAdCallback extends PromotionCallback {

    public final MainActivity activity;

    public BannerAdCallback(final MainActivity activity) {
        super();
        this.activity = activity;
    }

}
