/*
 * Draws a grid of rectangular blocks with outlines, 15 rows by 2 columns unless XML overrides
 * them, plus an outline color. Each draw fills every block, with plain normalColor when idle, or
 * with levelShader and then getShader() while playing or previewing. It then strokes rounded
 * outlines in color over all blocks. onSizeChanged splits the padded content into blocks and gaps
 * and derives the outline width from the block width; onDraw waits until those sizes are positive.
 */
package com.zenlelor.library.view.visualizer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.function.BiConsumer;

import app.ids.AttrIds;

public class VisualizerView2 extends VisualizerViewBase {

    /**
     * heightRatio fixes content width per content height. The gap ratios are fractions of one
     * block-plus-gap unit. strokeRatio is the outline width as a fraction of the block width.
     */
    private final float heightRatio = 0.248405F;
    private final float gapXRatio = 0.16363636F;
    private final float gapYRatio = 0.27272728F;
    private final float strokeRatio = 0.083333336F;

    protected int color = 0xFF000000;
    private int rows = 15;
    private int columns = 2;

    private float gapX;
    private float gapY;
    private float strokeWidth;
    private float barWidth;
    private float barHeight;

    private final RectF blockRect = new RectF();

    public VisualizerView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.VisualizerView);
            color = a.getColor(AttrIds.VisualizerView_color, color);
            rows = a.getInt(AttrIds.VisualizerView_rows, rows);
            columns = a.getInt(AttrIds.VisualizerView_columns, columns);
            a.recycle();
        }

        normalColor = 0xE0000000;
        levelColors = new int[] {0xFFA6FF56, 0xFFFFFF4F, 0xFFFFFF4F, 0xFFFF9536, 0xFFFF1B14};
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (barWidth <= 0 || barHeight <= 0 || rows <= 0 || columns <= 0) return;

        canvas.translate(getPaddingLeft(), getPaddingTop());

        // Fill passes use FILL with width 1; the outline pass uses STROKE with strokeWidth. Every
        // block is inset by half the stroke, so outlines stay inside the cell and the fills shrink
        // by the same amount.
        BiConsumer<Canvas, Boolean> drawBlocks = (target, filled)->{

            if (filled) {
                drawPaint.setStrokeWidth(1);
                drawPaint.setStyle(Paint.Style.FILL);
            } else {
                drawPaint.setStrokeWidth(strokeWidth);
                drawPaint.setStyle(Paint.Style.STROKE);
            }

            for (int columnIndex = 0; columnIndex < columns; ++columnIndex) {

                for (int rowIndex = 0; rowIndex < rows; ++rowIndex) {

                    // note : (x, y) is begin position, not block center position
                    float x = columnIndex * (barWidth + gapX);
                    float y = rowIndex * (barHeight + gapY);

                    blockRect.set(x, y, barWidth + x, barHeight + y);
                    blockRect.inset(strokeWidth / 2, strokeWidth / 2);

                    if (filled) {
                        target.drawRect(blockRect, drawPaint);
                    } else {
                        // The corner radius is half the stroke, which rounds the outline's outer
                        // corners only slightly.
                        target.drawRoundRect(blockRect, strokeWidth / 2, strokeWidth / 2, drawPaint);
                    }
                }
            }
        };

        drawPaint.setShader(levelShader);
        if (!playing && !previewing) {
            // Idle blocks are filled with plain normalColor, not the level gradient.
            drawPaint.setShader(null);
            drawPaint.setColor(normalColor);
        }
        drawBlocks.accept(canvas, true);

        if (playing || previewing) {
            drawPaint.setShader(getShader());
            drawBlocks.accept(canvas, true);
        }

        // The shader is cleared so the outline takes the plain color.
        drawPaint.setShader(null);
        drawPaint.setColor(color);
        drawBlocks.accept(canvas, false);

        canvas.translate(-getPaddingLeft(), -getPaddingTop());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = (int) ((getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) * heightRatio) + getPaddingLeft() + getPaddingRight();

        setMeasuredDimension(width, getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        barWidth = barHeight = gapX = gapY = 0;

        // E.g. a content width of 100 over 2 columns gives a unit of 100 / 1.8364 ≈ 54.46, a gap
        // of ≈ 8.91, a block of ≈ 45.54 and a stroke of ≈ 3.80.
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
        // strokeWidth is not zeroed above, but onDraw returns early whenever barWidth is zero.
        strokeWidth = barWidth * strokeRatio;
    }
}
