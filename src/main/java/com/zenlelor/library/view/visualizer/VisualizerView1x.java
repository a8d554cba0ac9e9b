/*
 * Draws a rows-by-columns bar grid, with each bar drawn as one thick line with round caps; XML can
 * override rows and columns. onSizeChanged computes the bar and gap sizes and sets the stroke
 * width to barWidth. onDraw paints every bar in normalColor when idle. While playing or previewing
 * it paints two full passes instead: levelShader, then getShader() from the base class. Drawing is
 * skipped until onSizeChanged has produced positive sizes.
 */
package com.zenlelor.library.view.visualizer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.function.BiConsumer;

import app.ids.AttrIds;

public class VisualizerView1x extends VisualizerViewBase {

    private final float heightRatio = 0.155199F;
    private final float gapXRatio = 0.3846154F;
    private final float gapYRatio = 0.07692308F;

    private int rows = 10;
    private int columns = 5;

    private float gapX;
    private float gapY;
    private float barWidth;
    private float barHeight;

    public VisualizerView1x(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView1x(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.VisualizerView);
            rows = a.getInt(AttrIds.VisualizerView_rows, rows);
            columns = a.getInt(AttrIds.VisualizerView_columns, columns);
            a.recycle();
        }

        // Style and cap are set once here; only the stroke width changes when the size changes.
        drawPaint.setStyle(Paint.Style.FILL);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (barWidth <= 0 || barHeight <= 0 || rows <= 0 || columns <= 0) return;

        canvas.translate(getPaddingLeft(), getPaddingTop());

        BiConsumer<Canvas, Boolean> drawBars = (target, lit)->{

            for (int columnIndex = 0; columnIndex < columns; ++columnIndex) {

                for (int rowIndex = 0; rowIndex < rows; ++rowIndex) {

                    // The line runs down the column center. It is inset by half the width at each
                    // end, so the round caps keep the bar within barHeight.
                    float x = barWidth / 2 + columnIndex * (barWidth + gapX);
                    float y = rowIndex * (barHeight + gapY);

                    target.drawLine(x, y + barWidth / 2, x, barHeight + y - barWidth / 2, drawPaint);
                }
            }
        };

        if (playing || previewing) {
            drawPaint.setShader(this.levelShader);
            drawBars.accept(canvas, true);

            // The second pass draws over the levelShader pass with the base class's shader.
            drawPaint.setShader(this.getShader());
            drawBars.accept(canvas, true);
        } else {
            drawPaint.setShader(null);
            drawPaint.setColor(normalColor);
            drawBars.accept(canvas, false);
        }

        canvas.translate(-getPaddingLeft(), -getPaddingTop());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width derives from the content height through heightRatio, which keeps the grid's
        // aspect fixed.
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

        // One unit is a bar plus a gap. The width holds columns bars and columns-1 gaps, hence the
        // divisor columns - gapXRatio.
        float unitWidth = 1F * width / (columns - gapXRatio);
        float gapWidth = unitWidth * gapXRatio;

        if (gapWidth < 1) {
            return;
        }

        float unitHeight = 1F * height / (rows - gapYRatio);
        float gapHeight = unitHeight * gapYRatio;

        if (gapHeight < 1) {
            return;
        }

        gapX = gapWidth;
        gapY = gapHeight;
        barWidth = unitWidth - gapWidth;
        barHeight = unitHeight - gapHeight;

        // With round caps, a stroke as wide as the bar turns the inset line into a bar exactly
        // barHeight tall.
        drawPaint.setStrokeWidth(barWidth);
    }
}
