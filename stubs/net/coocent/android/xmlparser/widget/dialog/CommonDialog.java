// Stand-in for the promotion SDK's common dialog.
package net.coocent.android.xmlparser.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }
}
