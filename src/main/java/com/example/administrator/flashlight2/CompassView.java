/*
 * Draws the image's drawable rotated by the public rotation angle about the view centre. Callers
 * set the image with setCompassImage, change rotation, then must trigger a redraw themselves.
 */
package com.example.administrator.flashlight2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CompassView extends ImageView {
    /**
     * Degrees, clockwise under Canvas.rotate; read only in onDraw, so changing it alone does not
     * repaint.
     */
    public float rotation=0.0f;
    public Drawable compassDrawable=null;
    public CompassView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }
    public CompassView(Context context){
        super(context);
    }
    public void setCompassImage(int id){
        setImageResource(id);
        compassDrawable=getDrawable();
        compassDrawable.setBounds(0,0,getWidth(),getHeight());
    }
    @Override
    public void onDraw(Canvas canvas){
        // super.onDraw is never called. Bounds take the view size at each draw, since
        // setCompassImage may run before layout.
        if(compassDrawable==null){
            compassDrawable=getDrawable();
        }
        compassDrawable.setBounds(0,0,getWidth(),getHeight());
        canvas.save();
        // Integer division sets the pivot, so width 101 pivots at 50.
        canvas.rotate(rotation,getWidth()/2,getHeight()/2);
        compassDrawable.draw(canvas);
        // Restoring undoes the rotation for later drawing on this canvas.
        canvas.restore();
    }
}
