/*
 * Fixed-size circular badge that layers an optional drawable, a ring stroke, centred text and a
 * mask circle. Size, text size and drawable come from layout attributes, with 48 dp and 15 sp used
 * when a size is missing or zero. onSizeChanged lays out the ring and drawable and picks a text
 * size once per new size; setColors, setText and setMaskColor only change state and redraw.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import util.DensityUtil;

import app.ids.AttrIds;

public class CircleShaderView extends View {
    private int cachedHeight;
    private float centerX;
    private float centerY;
    private int cachedWidth;
    private int ringColor;
    private float radius;
    private int size;
    private float textSize;
    private String text;
    private Drawable drawable;
    private final Path ringPath;
    private final Paint ringPaint;
    private final Paint textPaint;
    private final Paint maskPaint;

    public CircleShaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleShaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Resources.obtainAttributes reads the values given on the view without applying a
            // theme or style.
            TypedArray a = context.getResources().obtainAttributes(attrs, AttrIds.circleShaderView);
            size = a.getDimensionPixelSize(AttrIds.circleShaderViewSize, 0);
            textSize = a.getDimensionPixelSize(AttrIds.circleShaderViewTextSize, 0);
            drawable = a.getDrawable(AttrIds.circleShaderViewDrawable);
            a.recycle();
        }
        if (size == 0) {
            size = DensityUtil.dpToPx(context, 48);
        }
        if (textSize == 0) {
            textSize = DensityUtil.spToPx(context, 15);
        }

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setXfermode(null);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeJoin(Paint.Join.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.TRANSPARENT);
        maskPaint.setStyle(Paint.Style.FILL);

        ringPath = new Path();
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    // Binary search for the largest text size at which "200%" fits the inner width.
    private void fitTextSize() {
        float minSize = 4;
        float maxSize = textSize;
        // The available width is the inner width less a 4 dp margin.
        int width = getWidth() - getPaddingLeft() - getPaddingRight() - DensityUtil.dpToPx(getContext(), 4);
        // Each pass halves the range between a size known to fit and one that may not, stopping
        // within half a pixel; for textSize 40 that takes seven passes. Ending on minSize keeps
        // the result on the fitting side, and 4 is used when nothing larger fits or when textSize
        // is below 4.5 and the loop never runs.
        while (maxSize - minSize > 0.5f) {
            float size = (minSize + maxSize) / 2;
            textPaint.setTextSize(size);
            if (textPaint.measureText("200%") <= width) {
                minSize = size;
            } else {
                maxSize = size;
            }
        }
        textPaint.setTextSize(minSize);
    }

    public void setColors(int textColor, int ringColor) {
        // ringColor is stored as well as applied because onSizeChanged reapplies it; until this is
        // called the field is 0, a fully transparent color.
        this.ringColor = ringColor;
        ringPaint.setColor(ringColor);
        textPaint.setColor(textColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawing order sets the layering: the drawable at the bottom, then the ring, the
        // text, and last the mask circle of half the width over everything; the mask paint starts
        // transparent, so it shows only after setMaskColor.
        if (drawable != null)
            drawable.draw(canvas);
        canvas.drawPath(ringPath, ringPaint);
        if (text != null)
            canvas.drawText(text, centerX, DensityUtil.getTextBaseline(textPaint, centerY), textPaint);
        canvas.drawCircle(centerX, centerY, getWidth() / 2f, maskPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = size + getPaddingLeft() + getPaddingRight();
        int measuredHeight = size + getPaddingTop() + getPaddingBottom();
        // The measured size ignores the parent's specs.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cached size skips rebuilding when the reported size is unchanged, so the ring,
        // bounds and text size are recomputed only for a new positive size.
        if (w > 0 && h > 0 && (cachedWidth != w || cachedHeight != h)) {
            cachedWidth = w;
            cachedHeight = h;
            // The stroke width equals the left padding, and the circle sits half a stroke inside
            // the bounds so the stroke's outer edge meets them.
            ringPaint.setStrokeWidth(getPaddingLeft());
            ringPath.reset();
            centerX = w / 2f;
            centerY = h / 2f;
            radius = Math.min(centerX, centerY);
            float innerRadius = radius - getPaddingLeft() / 2f;
            // The drawable fills the area inside the padding.
            if (drawable != null)
                drawable.setBounds(getPaddingStart(), getPaddingTop(), w - getPaddingEnd(), h - getPaddingBottom());
            ringPath.addCircle(centerX, centerY, innerRadius, Path.Direction.CW);
            ringPaint.setColor(ringColor);
            // The text size is fitted only here, so it follows the width at the last size change
            // and not any text set later.
            fitTextSize();
        }
    }

    /**
     * @param maskColor the maskColor to set
     */
    public void setMaskColor(int maskColor) {
        maskPaint.setColor(maskColor);
        invalidate();
    }

    /**
     * @param text the text to set
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
