// Stand-in for the promotion SDK's toolbar gift icon that switches through the hot apps.
package net.coocent.android.xmlparser.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.promotion.sdk.core.GiftApp;
import com.promotion.sdk.core.PromotionHelper;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class GiftSwitchView extends AppCompatImageView {
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture<?> future;
    public long period = 3000L;
    public ArrayList<GiftApp> gifts = new ArrayList<>();
    public int giftIndex = 0;
    /**
     * Shows the next gift: its title as the description and its cached icon, if any.
     */
    public final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (gifts.isEmpty()) {
                return;
            }
            final GiftApp gift = gifts.get(giftIndex++ % gifts.size());
            post(new Runnable() {
                @Override
                public void run() {
                    setContentDescription(gift.title);
                    Bitmap icon = BitmapFactory.decodeFile(PromotionHelper.iconDir + gift.packageName);
                    if (icon != null) {
                        setImageBitmap(icon);
                    }
                }
            });
        }
    };

    public GiftSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGift(ArrayList<GiftApp> gifts) {
        this.gifts = new ArrayList<>(gifts);
        giftIndex = 0;
    }

    public void release() {
        executor.shutdownNow();
    }
}
