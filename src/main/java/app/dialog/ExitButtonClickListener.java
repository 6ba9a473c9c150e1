/*
 * Handles clicks on a dialog's exit and keep-playing buttons. For either id it empties the
 * container, dismisses the dialog and then, when a listener is set, passes it the clicked id;
 * clicks from any other view do nothing.
 */
package app.dialog;

import android.view.View;
import android.widget.FrameLayout;

import net.coocent.android.xmlparser.widget.dialog.CommonDialog;
import net.coocent.promotionsdk.R;

import promotion.dialog.DialogButtonListener;

public final class ExitButtonClickListener implements View.OnClickListener {
    public final DialogButtonListener listener;
    public final FrameLayout container;
    public final CommonDialog dialog;

    public ExitButtonClickListener(FrameLayout container, CommonDialog dialog, DialogButtonListener listener) {
        this.container = container;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_exit) {
            // The container is cleared and the dialog dismissed before the listener runs, so the
            // listener sees both already done.
            container.removeAllViews();
            dialog.dismiss();
            if (listener != null) {
                listener.onButtonClick(v.getId());
            }
        } else if (v.getId() == R.id.btn_keep_playing) {
            container.removeAllViews();
            dialog.dismiss();
            if (listener != null) {
                listener.onButtonClick(v.getId());
            }
        }
    }
}
