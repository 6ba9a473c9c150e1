// Stand-in for the promotion SDK's text view that scrolls long text.
package net.coocent.android.xmlparser.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollLongText(this);
    }

    /**
     * One line that scrolls without end; the scroll runs while the view is focused.
     */
    public static void scrollLongText(TextView view) {
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // The marquee only runs on a focused view.
        return true;
    }
}
