/*
 * Draws a row of filled circles, one per EdgeEntity color, up to maxDots, starting at the top-left
 * padding corner. The view measures itself to fit exactly those dots plus padding.
 * setPreviewColors copies the list, then requests layout because the dot count changes the width,
 * and redraws.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenlelor.library.entity.EdgeEntity;

import app.ids.AttrIds;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtil;

public class EdgeLightColorPreView extends View {

    private final List<EdgeEntity> previewColors = new ArrayList<>();
    private Paint paint;
    /**
     * The three defaults are given in dp. dotRadius and dotSpacing are converted to pixels in
     * initAttributes before any XML values replace them.
     */
    private int dotRadius = 4;
    private int dotSpacing = 2;
    private int maxDots = 5;

    public EdgeLightColorPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public EdgeLightColorPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The conversion runs first, so the pixel values serve as fallbacks when the XML
        // attributes are absent.
        dotRadius = DensityUtil.dpToPx(context, dotRadius);
        dotSpacing = DensityUtil.dpToPx(context, dotSpacing);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.EdgeLightColorPreView);
            // getDimension already returns pixels; the cast truncates any fraction.
            dotRadius = (int) typedArray.getDimension(AttrIds.dotRadius, dotRadius);
            dotSpacing = (int) typedArray.getDimension(AttrIds.dotSpacing, dotSpacing);
            maxDots = typedArray.getInt(AttrIds.maxDots, maxDots);
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float startX = getPaddingLeft() + dotRadius;
        float centerY = getPaddingTop() + dotRadius;

        // Stops at whichever comes first: the list's end or maxDots.
        for (int i = 0; i < previewColors.size() && i < maxDots; i++) {
            // Example: radius 8 and spacing 4 put the centers at padding+8, padding+28 and
            // padding+48.
            float x = startX + i * (dotRadius * 2 + dotSpacing);
            EdgeEntity edgeEntity = previewColors.get(i);
            paint.setColor(edgeEntity.getColor());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, centerY, dotRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The result of super.onMeasure is overwritten below, so the parent's measure specs are
        // ignored and the size is always the content size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();

        int dotCount = Math.min(previewColors.size(), maxDots);
        if (dotCount > 0) {
            // Example: 3 dots with radius 8 and spacing 4 give 48 + 8 = 56 px plus horizontal
            // padding. With no dots, the size is padding only.
            width += dotCount * dotRadius * 2 + (dotCount - 1) * dotSpacing;
            height += dotRadius * 2;
        }

        setMeasuredDimension(width, height);
    }

    public void setPreviewColors(List<EdgeEntity> colors) {
        previewColors.clear();
        if (colors != null) {
            previewColors.addAll(colors);
        }
        requestLayout();
        invalidate();
    }
}
