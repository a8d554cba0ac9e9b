/*
 * Covers the whole view with a mask color and cuts a rounded-rectangle hole through it. setMask
 * stores the hole and corner radii, clearMask removes it and setMaskColor changes the fill; each
 * one invalidates. onDraw paints nothing while no hole is set.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MaskView extends View {
    private RectF maskRect;
    private Paint paint;
    private float cornerX;
    private float cornerY;
    private PorterDuffXfermode clearMode;
    private int maskColor = 0x80000000;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearMask() {
        if (maskRect != null) {
            this.maskRect = null;
        }
        invalidate();
    }

    public void setMask(RectF maskRect, float cornerX, float cornerY) {
        this.maskRect = maskRect;
        this.cornerX = cornerX;
        this.cornerY = cornerY;
        invalidate();
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maskRect != null) {
            // The paint and transfer mode are created on the first masked draw and then reused.
            if (paint == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            paint.setColor(maskColor);
            if (clearMode == null) {
                clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            }
            // The offscreen layer makes CLEAR erase only the mask's own pixels, leaving a
            // transparent hole when the layer is composited back.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawRect(0, 0, getWidth(), getHeight(), this.paint);
            paint.setXfermode(clearMode);
            canvas.drawRoundRect(maskRect, cornerX, cornerY, paint);
            // Reset so that the next frame's full-view fill draws normally.
            paint.setXfermode(null);
            canvas.restoreToCount(saveCount);
        }
    }
}
