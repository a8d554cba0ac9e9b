/*
 * Frame layout held to a fixed square size from a dimension resource plus padding, which strokes a
 * sweep-gradient ring on top of its children. onSizeChanged builds the ring path and the gradient
 * around the view's centre, and dispatchDraw paints the ring after the children so it stays above
 * them.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;

import app.ids.MediaIds;
import app.ids.SizeIds;

public class CircleShaderPathFrameLayout extends FrameLayout {
    /**
     * Gradient stops spaced evenly around the circle; the first and last are equal so the sweep
     * meets itself at the start angle without a seam.
     */
    private int[] colors = new int[]{0xFF00FFBD, 0xFFCB2DFE, 0xFF2479FF, 0xFF00FFBD};

    private float centerX;
    private float centerY;
    private float radius;

    private int size;

    private final Path circlePath;

    private final Paint fillPaint;
    private final Paint strokePaint;
    private Drawable drawable;

    private Shader shader;

    public CircleShaderPathFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleShaderPathFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        size = context.getResources().getDimensionPixelSize(SizeIds.circleShaderPathSize);
        drawable = AppCompatResources.getDrawable(context, MediaIds.circleShaderDrawable);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setXfermode(null);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.TRANSPARENT);
        circlePath = new Path();
    }

    public void setDim(float dim) {
        // No-op.
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawPath(circlePath, strokePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored; both sides come only from the fixed size and the
        // padding.
        int measuredWidth = size + getPaddingLeft() + getPaddingRight();
        int measuredHeight = size + getPaddingTop() + getPaddingBottom();
        // Measuring through FrameLayout at that exact size also measures the children.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // The stroke width is the left padding, and the path radius sits half a stroke inside
            // the bounds so the stroke's outer edge touches them: for a 100 by 100 view with 8 px
            // left padding the radius is 46 and the stroke spans 42 to 50 from the centre.
            strokePaint.setStrokeWidth(getPaddingLeft());
            circlePath.reset();
            centerX = w / 2F;
            centerY = h / 2F;
            radius = Math.min(centerX, centerY);
            float innerRadius = radius - getPaddingLeft() / 2F;
            circlePath.addCircle(centerX, centerY, innerRadius, Path.Direction.CW);
            // A null or empty array leaves whatever shader the paint already has.
            if (colors != null && colors.length > 0) {
                shader = new SweepGradient(centerX, centerY, colors, null);
                strokePaint.setShader(shader);
            }
        }
    }

    /**
     * @param colors the colors to set
     */
    public void setColors(int[] colors) {
        this.colors = colors;
        // Before the first size change the centre is still 0,0, so a gradient built here is
        // centred on the top-left corner until onSizeChanged rebuilds it; null or empty colors are
        // stored but keep the current shader.
        if (colors != null && colors.length > 0) {
            shader = new SweepGradient(centerX, centerY, this.colors, null);
            strokePaint.setShader(shader);
        }
        invalidate();
    }
}
