// Stand-in for the promotion SDK's exit-rate dialog clicks: cancel exits, a star rates, the gift opens its store page.
package com.promotion.sdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import net.coocent.promotionsdk.R;

import java.util.HashMap;

public class ExitRateClickListener implements View.OnClickListener {
    public final HashMap<Object, Object> rates;
    public final Activity activity;
    public final ImageView[] stars;
    public final Dialog dialog;
    public final GiftItem gift;

    public ExitRateClickListener(HashMap<Object, Object> rates, Activity activity, ImageView star1, ImageView star2,
                                 ImageView star3, ImageView star4, Dialog dialog, ImageView star5, GiftItem gift) {
        this.rates = rates;
        this.activity = activity;
        this.stars = new ImageView[]{star1, star2, star3, star4, star5};
        this.dialog = dialog;
        this.gift = gift;
        for (int i = 0; i < stars.length; i++) {
            rates.put(stars[i], i + 1);
        }
    }

    @Override
    public void onClick(View v) {
        Object rating = rates.get(v);
        if (v.getId() == R.id.cancel_rate) {
            dialog.dismiss();
            activity.finish();
        } else if (rating != null) {
            for (int i = 0; i < stars.length; i++) {
                stars[i].setImageResource(i < (Integer) rating ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            }
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean("is_rated", true).putInt("rating", (Integer) rating).apply();
            dialog.dismiss();
        } else if (gift != null) {
            GiftItemClickListener.openStorePage(activity, gift.packageName);
        }
    }
}
