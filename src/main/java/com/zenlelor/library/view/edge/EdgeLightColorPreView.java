/*
 * Draws one row of filled circles, one for each entry given to setPreviewColors and coloured by
 * that entry, up to maxDots circles. The entries are copied into previewColors, which both
 * onMeasure and onDraw read, so the view wraps exactly the dots it draws plus its padding. Radius
 * and spacing start as dp defaults converted to pixels, and XML attributes can override them.
 */
package com.zenlelor.library.view.edge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenlelor.library.entity.EdgeEntity;

import util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import app.ids.AttrIds;

public class EdgeLightColorPreView extends View {
    private final List<EdgeEntity> previewColors = new ArrayList<>();

    private int dotRadius = 4;
    private int dotSpacing = 2;
    private int maxDots = 5;
    private Paint paint;


    public EdgeLightColorPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EdgeLightColorPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Defaults are converted to pixels first so they are in the same unit as the values
        // getDimension returns below.
        dotRadius = DensityUtil.dpToPx(context, dotRadius);
        dotSpacing = DensityUtil.dpToPx(context, dotSpacing);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.EdgeLightColorPreView);
            dotRadius = (int) typedArray.getDimension(AttrIds.EdgeLightColorPreView_dotRadius, dotRadius);
            dotSpacing = (int) typedArray.getDimension(AttrIds.EdgeLightColorPreView_dotSpacing, dotSpacing);
            // A maxDots of zero or less makes both onMeasure and onDraw treat the view as empty.
            maxDots = typedArray.getInt(AttrIds.EdgeLightColorPreView_maxDots, maxDots);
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

        for (int i = 0; i < previewColors.size() && i < maxDots; i++) {
            // Dot centres are one diameter plus one gap apart, so with radius 8 px and spacing 4
            // px the third dot is centred 40 px to the right of the first.
            float cx = startX + (dotRadius * 2 + dotSpacing) * i;
            EdgeEntity edgeEntity = previewColors.get(i);
            paint.setColor(edgeEntity.getColor());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, centerY, dotRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int contentWidth = getPaddingLeft() + getPaddingRight();
        int contentHeight = getPaddingTop() + getPaddingBottom();

        // Width is padding plus count diameters and count-1 gaps, so 3 dots of radius 8 px with
        // spacing 4 px give 48 + 8 = 56 px; with no dots only the padding is left.
        int count = Math.min(previewColors.size(), maxDots);
        if (count > 0) {
            contentWidth += count * dotRadius * 2 + (count - 1) * dotSpacing;
            contentHeight += dotRadius * 2;
        }
        setMeasuredDimension(contentWidth, contentHeight);
    }

    public void setPreviewColors(List<EdgeEntity> colors) {
        previewColors.clear();
        if (colors != null) {
            previewColors.addAll(colors);
        }
        // The width depends on the dot count, so a new layout pass is needed; the redraw shows
        // the new colours when the count, and so the size, stays the same.
        requestLayout();
        invalidate();
    }
}
