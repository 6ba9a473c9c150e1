// Stand-in for the promotion SDK's carousel flip: at the half turn shows the gift, then turns back.
package com.promotion.sdk.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

public class PlayIconFlipListener implements Animation.AnimationListener {
    public final View layout;
    public final GiftItem gift;
    public final ImageView icon;
    public final TextView info;

    public PlayIconFlipListener(View layout, Activity activity, GiftItem gift, ImageView icon, TextView info) {
        this.layout = layout;
        this.gift = gift;
        this.icon = icon;
        this.info = info;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        info.setText(gift.title);
        Bitmap bitmap = new IconLoader().loadIcon(PromotionHelper.iconDir, gift, new IconLoadCallback(icon));
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        }
        Animation back = new FlipAnimation(90, 0, layout.getWidth() / 2.0f, layout.getHeight() / 2.0f, 310.0f, false);
        back.setDuration(animation.getDuration());
        layout.startAnimation(back);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
