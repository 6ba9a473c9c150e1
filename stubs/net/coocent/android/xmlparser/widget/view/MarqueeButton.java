// Stand-in for the promotion SDK's button that scrolls long text.
package net.coocent.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MarqueeButton extends AppCompatButton {

    public MarqueeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        MarqueeTextView.scrollLongText(this);
    }

    @Override
    public boolean isFocused() {
        // The marquee only runs on a focused view.
        return true;
    }
}
