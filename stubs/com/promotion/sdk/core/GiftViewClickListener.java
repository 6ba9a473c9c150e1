// Stand-in for the promotion SDK's toolbar gift click: opens the hot-apps screen.
package com.promotion.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.coocent.android.xmlparser.gift.GiftWithGameActivity;
import net.coocent.android.xmlparser.widget.view.GiftSwitchView;

public class GiftViewClickListener implements View.OnClickListener {
    public final Activity activity;

    public GiftViewClickListener(GiftSwitchView view, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, GiftWithGameActivity.class));
    }
}
