/*
 * Draws a level meter as a grid of rounded vertical bars, rows by columns, which XML can override.
 * Every bar is first painted in normalColor. While playing or previewing, the bars from the bottom
 * up to the current level are repainted with levelShader, and the topmost lit bar is only partly
 * filled. onMeasure derives the width from the height, onSizeChanged splits the padded content
 * into bars and gaps, and onDraw draws nothing while those sizes are zero.
 */
package com.zenlelor.library.view.visualizer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.ids.AttrIds;

public class VisualizerView1 extends VisualizerViewBase {

    /**
     * heightRatio is content width per content height. The gap ratios are each gap's share of one
     * bar-plus-gap unit.
     */
    private final float heightRatio = 0.155199F;
    private final float gapXRatio = 0.3846154F;
    private final float gapYRatio = 0.07692308F;

    private int rows = 10;
    private int columns = 5;

    private float gapX;
    private float gapY;
    private float barWidth;
    private float barHeight;

    private final Path barPath = new Path();
    private final RectF barRect = new RectF();

    public VisualizerView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.VisualizerView);
            rows = a.getInt(AttrIds.VisualizerView_rows, rows);
            columns = a.getInt(AttrIds.VisualizerView_columns, columns);
            a.recycle();
        }

        normalColor = 0xFF212226;
        levelColors = new int[] {0xFF30C7FF, 0xFF2DFFAD, 0xFFF2FF21, 0xFFE89719, 0xFFFF2727};
    }

    /**
     * Builds one bar barWidth wide with semicircular ends, filled from its bottom up to fillRatio
     * of barHeight. It draws the bar with drawPaint at the column offset the caller has translated
     * to.
     */
    private void drawBar(Canvas canvas, int rowIndex, float fillRatio) {

        float radius = barWidth / 2;
        float unitHeight = barHeight + gapY;

        // barBottom is the bottom of the bar. rowIndex rows-1 sits on the content bottom, and each lower
        // index is one unit higher.
        float barBottom = getHeight() - getPaddingTop() - getPaddingBottom() - (rows - rowIndex - 1) * unitHeight;
        float barTop = barBottom - barHeight;
        float unitFillHeight = barHeight * fillRatio;

        barPath.reset();
        // The fill reaches into the top cap. The path takes the whole bottom semicircle and the
        // left side, then two arcs of the top circle that meet at the fill line. The arc angle is
        // asin((fill + radius - barHeight) / radius), so a full bar gives asin(1) = 90° and the
        // arcs meet at the top.
        if (unitFillHeight > barHeight - radius) {

            barRect.set(0, barBottom - barWidth, barWidth, barBottom);
            barPath.arcTo(barRect, 0, 180);

            barPath.lineTo(0, barTop + radius);
            barRect.set(0, barTop, barWidth, barTop + barWidth);

            int degree = (int) (Math.asin(Math.max(0.0, Math.min(1.0, (unitFillHeight + radius - barHeight) * 1.0 / radius))) * 180.0 / Math.PI);
            barPath.arcTo(barRect, 180, degree);
            barPath.arcTo(barRect, 360 - degree, degree);
        } else if (unitFillHeight >= radius) {
            barRect.set(0, barBottom - barWidth, barWidth, barBottom);
            barPath.arcTo(barRect, 0, 180);

            barPath.lineTo(0, barBottom - unitFillHeight);
            barPath.lineTo(barWidth, barBottom - unitFillHeight);
        } else {
            barRect.set(0, barBottom - barWidth, barWidth, barBottom);
            int degree = (int) (Math.asin(Math.max(0.0, Math.min(1.0, 1.0 - unitFillHeight * 1.0 / radius))) * 180.0 / Math.PI);
            barPath.arcTo(barRect, degree, (90 - degree) * 2);
        }
        barPath.close();
        canvas.drawPath(barPath, drawPaint);
    }

    /**
     * Draws the levels fromLevel..toLevel in every column, counting from the bottom, so level 0 is
     * rowIndex rows-1. E.g. with rows 10, levels 0-3 are rowIndex 9 down to 6. A toLevel below
     * fromLevel draws nothing. Each column's translation is undone so the canvas ends where it
     * started.
     */
    private void drawBars(Canvas canvas, int fromLevel, int toLevel, float fillRatio) {

        for (int columnIndex = 0; columnIndex < columns; ++columnIndex) {

            canvas.translate(columnIndex * (gapX + barWidth), 0);

            for (int rowIndex = rows - 1 - fromLevel; rowIndex >= rows - 1 - toLevel; --rowIndex) {
                drawBar(canvas, rowIndex, fillRatio);
            }

            canvas.translate(-columnIndex * (gapX + barWidth), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Sizes stay zero until onSizeChanged finds gaps of at least one pixel.
        if (barWidth <= 0 || barHeight <= 0 || rows <= 0 || columns <= 0) return;

        canvas.translate(getPaddingLeft(), getPaddingTop());

        // The unlit pass uses a plain color with no shader.
        drawPaint.setColor(normalColor);
        drawPaint.setShader(null);

        drawBars(canvas, 0, rows - 1, 1F);

        if (playing || previewing) {
            drawPaint.setShader(levelShader);

            // The level is clamped to 0..1. E.g. rows 10 and level 0.37 light levels 0-2 fully and
            // fill level 3 to 0.7 of its height.
            float lv = Math.max(0, Math.min(1, level));
            int lvInt = (int) (rows * lv);

            drawBars(canvas, 0, lvInt - 1, 1F);

            float rest = rows * lv - lvInt;
            if (rest > 0) {
                drawBars(canvas, lvInt, lvInt, rest);
            }
        }

        canvas.translate(-getPaddingLeft(), -getPaddingTop());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width follows the height. E.g. a content height of 400 times 0.155199 gives 62 px,
        // plus the horizontal padding.
        int width = (int) ((getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) * heightRatio) + getPaddingLeft() + getPaddingRight();

        setMeasuredDimension(width, getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // The sizes are zeroed first so that an early return leaves onDraw with nothing to draw.
        barWidth = barHeight = gapX = gapY = 0;

        // The width holds columns bars and columns-1 gaps, so one unit is width / (columns -
        // gapXRatio). E.g. 62 px over 5 columns gives a unit of about 13.43, a gap of about 5.17
        // and a bar of about 8.27.
        float unitWidth = 1F * width / (columns - gapXRatio);
        float gapWidth = unitWidth * gapXRatio;

        if (gapWidth < 1) {
            return;
        }

        // Rows are split the same way, using gapYRatio.
        float unitHeight = 1F * height / (rows - gapYRatio);
        float gapHeight = unitHeight * gapYRatio;

        if (gapHeight < 1) {
            return;
        }

        gapX = gapWidth;
        gapY = gapHeight;
        barWidth = unitWidth - gapWidth;
        barHeight = unitHeight - gapHeight;
    }
}
