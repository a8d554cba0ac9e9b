/*
 * Paints a rounded-rectangle background behind its children, chosen by state. When disabled, it
 * fills with disabledColor. When enabled and not selected, it uses normalColor. When selected, it
 * uses selectedColor plus a top-to-bottom gradient stroke. A color of 0 skips that fill. setColors
 * stores all five colors and rebuilds the stroke shader from the current height. onSizeChanged
 * updates the bounds and calls setColors again, so colors set before layout get their shader once
 * the view has a height.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ids.AttrIds;

import util.DensityUtil;

public class GradientStrokeLayout extends FrameLayout {

    private final RectF bounds = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * strokeWidth, strokeInset and cornerRadius are read once from XML, defaulting to 2 dp and 8
     * dp.
     */
    private final float strokeWidth;
    private final float strokeInset;
    private final float cornerRadius;
    private int normalColor;
    private int disabledColor;
    private int selectedColor;
    private int gradientStart;
    private int gradientEnd;
    private Shader strokeShader;

    public GradientStrokeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientStrokeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.GradientStrokeLayout);
        strokeWidth = typedArray.getDimensionPixelSize(AttrIds.strokeWidth, DensityUtil.dpToPx(context, 2));
        // The stroke is centered on its path, so insetting the rectangle by half the width keeps
        // the whole stroke inside the view.
        strokeInset = strokeWidth / 2f;
        cornerRadius = typedArray.getDimensionPixelSize(AttrIds.cornerRadius, DensityUtil.dpToPx(context, 8));
        typedArray.recycle();
    }

    public void setColors(int normalColor, int disabledColor, int selectedColor, int gradientStart, int gradientEnd) {
        this.normalColor = normalColor;
        this.disabledColor = disabledColor;
        this.selectedColor = selectedColor;
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
        // No shader is built without a height, or when both gradient ends are 0. Example: a call
        // before layout sees height 0 and gets null, and onSizeChanged later rebuilds the shader.
        if (bounds.height() > 0.0f && (gradientStart != 0 || gradientEnd != 0)) {
            // The gradient runs from startColor at y=0 to endColor at the bottom, clamped outside
            // that range.
            strokeShader = new LinearGradient(0.0f, 0.0f, 0.0f, bounds.height(), gradientStart, gradientEnd, Shader.TileMode.CLAMP);
        } else {
            strokeShader = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!isEnabled()) {
            if (disabledColor != 0) {
                // One Paint serves both fills and the stroke, so reset() clears any shader and
                // stroke settings left from the previous pass.
                paint.reset();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(disabledColor);
                paint.setAntiAlias(true);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
        } else if (!isSelected()) {
            if (normalColor != 0) {
                paint.reset();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(normalColor);
                paint.setAntiAlias(true);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
        } else {
            if (selectedColor != 0) {
                paint.reset();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(selectedColor);
                paint.setAntiAlias(true);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
            // The stroke is drawn only in the selected state, over the selected fill.
            if (strokeShader != null) {
                paint.reset();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setShader(strokeShader);
                paint.setAntiAlias(true);
                canvas.drawRoundRect(
                        bounds.left + strokeInset,
                        bounds.top + strokeInset,
                        bounds.right - strokeInset,
                        bounds.bottom - strokeInset,
                        cornerRadius,
                        cornerRadius,
                        paint
                );
            }
        }
        // Called after the background is painted, so the children draw on top of it.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds always cover the whole view from its origin.
        bounds.set(0f, 0f, w, h);
        // Builds the shader if none exists yet, and again for a new height.
        if (strokeShader == null || h != oldh) {
            setColors(normalColor, disabledColor, selectedColor, gradientStart, gradientEnd);
        }
    }
}
