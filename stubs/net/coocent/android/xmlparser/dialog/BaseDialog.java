// Stand-in for the promotion SDK's dialog with a builder: shows the builder's content view.
package net.coocent.android.xmlparser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class BaseDialog extends Dialog {
    public final View rootView;
    public final float widthRatio;

    public BaseDialog(Builder builder, int themeResId) {
        super(builder.contextRef.get(), themeResId);
        rootView = builder.contentView;
        widthRatio = builder.widthRatio;
        setContentView(rootView);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    @Override
    public void show() {
        super.show();
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setViewClickListener(int id, View.OnClickListener listener) {
        View view = rootView.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static class Builder {
        public final WeakReference<Context> contextRef;
        public final int themeResId;
        public View contentView;
        public float widthRatio = 1.0f;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;

        public Builder(Context context, int themeResId) {
            this.contextRef = new WeakReference<>(context);
            this.themeResId = themeResId;
        }
    }
}
