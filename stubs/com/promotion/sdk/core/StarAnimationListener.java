// Stand-in for the promotion SDK's star animation listener: the stars keep their end state.
package com.promotion.sdk.core;

import android.view.animation.Animation;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StarAnimationListener implements Animation.AnimationListener {

    public StarAnimationListener(ArrayList<WeakReference<ImageView>> stars, int index,
                                 ArrayList<Animation> animations, Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
