/*
 * Text view that paints a rounded, translucent black rectangle over its full bounds beneath its
 * text, with 8 dp corners.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import util.DensityUtil;

public class OverlayBgTextView extends AppCompatTextView {

    private Paint backgroundPaint;

    private final int cornerRadius;

    public OverlayBgTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        cornerRadius = DensityUtil.dpToPx(context, 8);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is created on the first draw and reused after that.
        if (backgroundPaint == null) {
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(0x33000000);
        }
        // Drawn before super.onDraw, so the text lands on top of it.
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, backgroundPaint);

        super.onDraw(canvas);
    }
}
