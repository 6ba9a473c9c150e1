/*
 * Vertical slide switch drawn from two bitmaps, a background and a sliding knob. onTouch records
 * the finger's Y position and whether a drag happened. On release it either takes the new state
 * from the finger position or toggles on a tap, and tells every listener when the state changed.
 * Each touch calls invalidate, so onDraw places the knob at the top (off), at the bottom (on), or
 * under the finger while dragging. The view's size comes from the background bitmap, so the
 * constructor loads the bitmaps before any measure or draw.
 */
package com.example.administrator.flashlight2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import coocent.app.tools.flashlight.R;

import java.util.ArrayList;

public class MySwitchButton extends View implements View.OnTouchListener {
    public boolean isDragging = false;
    public boolean isOn = false;
    public Bitmap backgroundBitmap;
    public Bitmap slipBitmap;
    public float touchY;
    public ArrayList<OnSwitchStateListener> listeners;

    public Matrix matrix;
    public Paint paint;
    public MySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        matrix= new Matrix();
        paint= new Paint();

        this.setOnTouchListener(this);

        listeners = new ArrayList<OnSwitchStateListener>();
        loadBitmaps(R.drawable.icon_off_normal_bg2, R.drawable.icon_on_normal_on);
    }

    /**
     * The background is decoded only while the field is still null, so later calls keep the first
     * background and replace only the knob bitmap; invalidate then redraws with the new knob.
     */
    public void loadBitmaps(int resourceID, int slipButtonResourceID) {
        if (backgroundBitmap == null) {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), resourceID);
        }

        if (backgroundBitmap == null) {
            BitmapFactory.decodeResource(getResources(), resourceID);
        }

        slipBitmap = BitmapFactory.decodeResource(getResources(), slipButtonResourceID);
        invalidate();
    }



    public boolean getSwitchState() {
        return isOn;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Seven density-independent pixels turned into screen pixels with the system density; for
        // example, density 3 gives 21px, and the knob is never drawn above this.
        float paddingY = 7.0f * Resources.getSystem().getDisplayMetrics().density;

        float slipButtonY = 0.0f;

        // 首先画背景图
        canvas.drawBitmap(backgroundBitmap, matrix, paint);

        // 需要处理3种状态的图片，dragging、on、off
        if (isDragging)
        {
            // Keeps the dragged knob inside the background. With a 300px background and a 100px
            // knob, touchY 260 puts the knob at 200 (bottom), touchY 120 gives 70, and touchY 20
            // gives -30, which is clamped to 0 below.
            if (touchY > backgroundBitmap.getHeight() - slipBitmap.getHeight() / 2)
            {
                slipButtonY = backgroundBitmap.getHeight() - slipBitmap.getHeight();
            }
            else
            {
                slipButtonY = touchY - slipBitmap.getHeight() / 2;
            }

            if (slipButtonY < 0.0f)
            {
                slipButtonY = 0.0f;
            }
        }
        else
        {
            // 通过状态标记确定按钮所需的图片，由于事先调用了loadBitmaps，所以一定有背景和按钮图片
            if (isOn)
            {
                // On state: the knob's bottom edge lines up with the background's bottom edge.
                slipButtonY = backgroundBitmap.getHeight() - slipBitmap.getHeight();
            }
            else
            {
                slipButtonY = 0.0f;
            }
        }

        // 按钮位置不小于上边距
        slipButtonY = Math.max(paddingY, slipButtonY);

        // 画按钮
        canvas.drawBitmap(slipBitmap, 0.0f, slipButtonY, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored and the size is always the background bitmap's size, so
        // backgroundBitmap must be non-null before layout.
        setMeasuredDimension(backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // A new press clears the drag flag and stores the starting Y, so a press without
            // enough movement counts as a tap on release.
            case MotionEvent.ACTION_DOWN: {
                isDragging = false;
                touchY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 若移动距离超过16个点，认为是滑动事件，标记位置
                if (Math.abs(touchY - event.getY()) > 16.0f)
                {
                    // touchY is overwritten on every move, so the 16-pixel threshold is measured
                    // between consecutive move events, not as total travel from the press.
                    isDragging = true;
                }

                // 记录当前位置
                touchY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP:

            {
                // 滑动结束事件，通过标记判断这是一个单击事件还是滑动事件，注意还要判断手指位置与图片的相对关系
                boolean previousState = isOn;

                if (isDragging)
                {
                    // After a drag the finger's final Y decides the state: with a 300px
                    // background, releasing at y=160 (above 150) turns the switch on. The height
                    // is halved with integer division.
                    isOn = event.getY() > backgroundBitmap.getHeight() / 2;
                }
                else
                {
                    // A tap with no drag flips the current state.
                    isOn = !isOn;
                }

                isDragging = false;

                // 如果状态有变化，那么需要通知listener
                if (previousState != isOn && listeners.size() > 0)
                {
                    // Listeners are called only when the release really changed the state;
                    // setSwitchState never calls them.
                    for (OnSwitchStateListener listener: listeners)
                    {
                    	listener.onStateChanged(isOn);
                    }
                }
                break;
            }
        }

        invalidate();
        // Returning true consumes the touch, which keeps MOVE and UP events coming to this view
        // after DOWN.
        return true;
    }

    /**
     * Adds to the list rather than replacing it, so registering the same listener twice makes it
     * get two calls per change.
     */
    public void setOnSwitchStateListener(OnSwitchStateListener listener) {
        listeners.add(listener);
    }
    /**
     * Sets the state from code and redraws without notifying listeners.
     */
    public void setSwitchState(boolean isOn)
    {
        this.isOn = isOn;
        invalidate();
    }

    /**
     * Replaces only the knob bitmap; the background and the view size stay the same.
     */
    public void setSlipSwitchButtonBg(int resourceId)
    {
        slipBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        invalidate();
    }
    public interface OnSwitchStateListener {
        void onStateChanged(boolean state);
    }
}
