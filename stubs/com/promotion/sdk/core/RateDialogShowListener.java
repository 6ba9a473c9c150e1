// Stand-in for the promotion SDK's exit-rate dialog show handler: starts the star animations.
package com.promotion.sdk.core;

import android.content.DialogInterface;
import android.view.animation.Animation;

import java.util.ArrayList;

public class RateDialogShowListener implements DialogInterface.OnShowListener {
    public final ArrayList<Animation> animations;

    public RateDialogShowListener(ArrayList<Animation> animations) {
        this.animations = animations;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        for (Animation animation : animations) {
            animation.start();
        }
    }
}
