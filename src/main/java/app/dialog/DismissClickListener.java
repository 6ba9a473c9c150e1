package app.dialog;

import android.view.View;

import net.coocent.android.xmlparser.widget.dialog.CommonDialog;

import promotion.dialog.DialogButtonListener;

public final class DismissClickListener implements View.OnClickListener {
    public final DialogButtonListener listener;
    public final CommonDialog dialog;

    public DismissClickListener(DialogButtonListener listener, CommonDialog dialog){
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is always dismissed; the listener, when set, is told the clicked id.
        if (listener != null) {
            listener.onButtonClick(v.getId());
        }
        dialog.dismiss();
    }
}
