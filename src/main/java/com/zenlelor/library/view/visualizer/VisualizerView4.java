/*
 * Draws two columns of slanted four-sided tiles, 16 per column unless XML overrides, with
 * outlines. The top and bottom edges drop by barWidth / tan(π/3) across each tile, and the second
 * column is shifted down so its edges continue those of the first. Each draw fills every tile with
 * plain normalColor when idle, or with levelShader and then getShader() while playing or
 * previewing. It then strokes outlines in color. onSizeChanged derives tile sizes from the padded
 * content, and onDraw draws nothing while those sizes are zero.
 */
package com.zenlelor.library.view.visualizer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import java.util.function.BiConsumer;

import app.ids.AttrIds;

public class VisualizerView4 extends VisualizerViewBase {

    /**
     * angle is the slant in radians. heightRatio sets content width from content height. gapRatio
     * is the gap's share of a tile-plus-gap unit, and the same gap is used vertically between
     * rows. strokeRatio is the outline width per tile width.
     */
    private final float angle = (float) Math.PI / 3;
    private final float heightRatio = 0.116105F;
    private final float gapRatio = 0.2F;
    private final float strokeRatio = 0.1F;

    protected int color = 0xFF000000;
    private int rows = 16;

    private float gapX;
    private float barWidth;
    private float cellHeight;
    private float strokeWidth;

    private final Path tilePath = new Path();

    public VisualizerView4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.VisualizerView);
            color = a.getColor(AttrIds.VisualizerView_color, color);
            rows = a.getInt(AttrIds.VisualizerView_rows, rows);
            a.recycle();
        }

        normalColor = 0xFFA0A7AE;
        levelColors = new int[] {0xFF4CDDFF, 0xFFFFFC00, 0xFFFFBC00, 0xFFFF4E0D};
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (barWidth <= 0 || cellHeight <= 0 || rows <= 0) return;

        canvas.translate(getPaddingLeft(), getPaddingTop());

        BiConsumer<Canvas, Boolean> drawTiles = (target, filled)->{

            if (filled) {
                drawPaint.setStrokeWidth(1);
                drawPaint.setStyle(Paint.Style.FILL);
            } else {
                drawPaint.setStrokeWidth(strokeWidth);
                drawPaint.setStyle(Paint.Style.STROKE);
            }

            // unitOffsetX is the drop of a tile's edge across its width. unitOffsetY is the drop
            // across a tile plus a gap, so column 1's edges lie on the same slanted lines as
            // column 0's.
            float unitOffsetX = (float) (barWidth / Math.tan(angle));
            float unitOffsetY = (float) ((barWidth + gapX) / Math.tan(angle));
            // offsets that keep the stroke inside the slanted tile
            float strokeBasisX = strokeWidth / 2;
            float strokeX = (float) (strokeBasisX / Math.tan(angle) + strokeBasisX / Math.sin(angle));
            float strokeY = (float) ((strokeBasisX / Math.cos(angle) - strokeBasisX) / Math.tan(angle));

            // The column count is fixed at 2, matching the 2 - gapRatio divisor used in
            // onSizeChanged.
            final int columns = 2;

            for (int columnIndex = 0; columnIndex < columns; ++columnIndex) {

                for (int rowIndex = 0; rowIndex < rows; ++rowIndex) {

                    float x = columnIndex * (barWidth + gapX);
                    float y = rowIndex * (cellHeight + gapX) + columnIndex * unitOffsetY;

                    tilePath.reset();
                    tilePath.moveTo(x + strokeBasisX, y + strokeX);
                    tilePath.lineTo(x + strokeBasisX, y + cellHeight - strokeY);
                    tilePath.lineTo(x + barWidth - strokeBasisX, y + cellHeight + unitOffsetX - strokeX);
                    tilePath.lineTo(x + barWidth - strokeBasisX, y + unitOffsetX + strokeY);
                    tilePath.close();

                    target.drawPath(tilePath, drawPaint);
                }
            }
        };

        // The filled passes come first so the outlines are drawn on top of them.
        drawPaint.setShader(this.levelShader);
        if (!playing && !previewing) {
            // Idle tiles are filled with plain normalColor, not the level gradient.
            drawPaint.setShader(null);
            drawPaint.setColor(normalColor);
        }
        drawTiles.accept(canvas, true);

        if (playing || previewing) {
            drawPaint.setShader(getShader());
            drawTiles.accept(canvas, true);
        }

        drawPaint.setShader(null);
        drawPaint.setColor(color);
        drawTiles.accept(canvas, false);

        canvas.translate(-getPaddingLeft(), -getPaddingTop());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width derives from the content height through heightRatio.
        int width = (int) ((getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) * heightRatio) + getPaddingLeft() + getPaddingRight();

        setMeasuredDimension(width, getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        barWidth = cellHeight = gapX = 0;

        // Two tiles and one gap span the content width.
        float unitWidth = 1F * width / (2 - gapRatio);
        float gapWidth = unitWidth * gapRatio;

        if (gapWidth < 1) {
            return;
        }

        // The tiles share the height left after the rows-1 gaps and the total slant drop of width
        // / tan(π/3), so the last tile of column 1 ends exactly at the content bottom. E.g. a
        // 32×300 content area with 16 rows gives gap ≈ 3.56, tile width ≈ 14.22 and cellHeight ≈
        // 228.19 / 16 ≈ 14.26. A leftHeight of zero or less makes onDraw skip drawing.
        double leftHeight = height - (rows - 1) * gapWidth - width / Math.tan(angle);
        float unitHeight = (float) (leftHeight * 1.0 / rows);

        gapX = gapWidth;
        barWidth = unitWidth - gapWidth;
        cellHeight = unitHeight;
        strokeWidth = barWidth * strokeRatio;
    }
}
