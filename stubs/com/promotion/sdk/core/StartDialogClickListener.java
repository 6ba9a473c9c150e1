// Stand-in for the promotion SDK's start-dialog clicks: close closes, anything else opens the gift's store page.
package com.promotion.sdk.core;

import android.app.Activity;
import android.view.View;

import net.coocent.android.xmlparser.dialog.BaseDialog;
import net.coocent.promotionsdk.R;

public class StartDialogClickListener implements View.OnClickListener {
    public final BaseDialog dialog;
    public final GiftItem gift;
    public final Activity activity;

    public StartDialogClickListener(BaseDialog dialog, String bannerPath, GiftItem gift, boolean isWithoutBanner, Activity activity) {
        this.dialog = dialog;
        this.gift = gift;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.iv_close) {
            GiftItemClickListener.openStorePage(activity, gift.packageName);
        }
        dialog.dismiss();
    }
}
