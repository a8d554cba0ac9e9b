/*
 * Draws 19 horizontal segments stacked over 37 equal row heights, 19 segment rows and 18 gap rows.
 * Each segment runs from the left padding edge to a rounded right end. Going up from the bottom,
 * the right ends move out to the right edge at the middle segment and back in. All segments are
 * first drawn faint at alpha 25. While playing or previewing, the segments from the bottom up to
 * level are redrawn opaque, and the top one is partly filled. It uses its own paint with
 * levelShader instead of drawPaint.
 */
package com.zenlelor.library.view.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class VisualizerView3 extends VisualizerViewBase {

    private int contentWidth;
    private int contentHeight;

    private float rowHeight;
    private float originX;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path;
    private final RectF bounds;

    public VisualizerView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(this.levelShader);

        path = new Path();
        bounds = new RectF();
    }

    /**
     * Positions 0..18 are spaced two row heights apart, each one row tall, which makes 37 rows.
     */
    private int getRowsNumberSum() {
        return 19 + 18;
    }

    /**
     * Position 18 is the bottom segment and position 0 the top. The cap circle's center x steps
     * from minX out to maxX at position 9 and back. The shortest ends therefore reach originX past
     * the left padding and the longest reach the right content edge.
     */
    private void drawSegment(Canvas canvas, int position, float fillRatio) {

        float radius = rowHeight / 2;
        float maxX = getPaddingLeft() + contentWidth - radius;
        float minX = getPaddingLeft() + originX - radius;
        float unitWidth = (maxX - minX) / 9;

        float x = position < 9
                ? minX + unitWidth * position
                : maxX - unitWidth * (position - 9);
        float fillHeight = rowHeight * fillRatio;

        float y = getPaddingTop() + contentHeight - (18 - position) * (rowHeight * 2);

        path.reset();

        bounds.set(x - radius, y - rowHeight, x + radius, y);

        // The fill is above the circle center: an arc from the fill line down the right side to
        // the bottom. E.g. a fill of 0.75 rowHeight gives asin(0.5) = 30°, so the arc starts at
        // 330°.
        if (fillHeight > rowHeight / 2) {
            int degree = (int) (Math.asin(fillHeight / radius - 1) / Math.PI * 180);
            path.arcTo(bounds, 360 - degree, degree);
            path.arcTo(bounds, 0, 90);
        } else {
            int degree = (int) (Math.asin(1 - fillHeight / radius) / Math.PI * 180);
            path.arcTo(bounds, degree, 90 - degree);
        }

        // The path closes back along the left padding edge, so every segment starts at x =
        // paddingLeft.
        path.lineTo(getPaddingLeft(), y);
        path.lineTo(getPaddingLeft(), y - fillHeight);
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * Positions are given as levels from the bottom: level 0 is position 18.
     */
    private void drawSegmentRange(Canvas canvas, int fromPosition, int toPosition, float fillRatio) {

        for (int position = 18 - fromPosition; position >= 18 - toPosition; --position) {
            drawSegment(canvas, position, fillRatio);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAlpha(25);
        paint.setShader(this.levelShader);
        drawSegmentRange(canvas, 0, 18, 1);

        if (playing || previewing) {
            // E.g. level 0.5 gives 9.5: levels 0-8 are drawn opaque and level 9 half filled.
            float lv = Math.max(0, Math.min(1, level)) * 19;
            int lvInt = (int) lv;

            paint.setAlpha(255);
            paint.setShader(this.levelShader);
            drawSegmentRange(canvas, 0, lvInt-1, 1);
            if (lv - lvInt > 0) {
                drawSegmentRange(canvas, lvInt, lvInt, lv - lvInt);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The height comes from the spec. The width is then set to height / 37 * 12 / 2 using
        // integer steps, e.g. 740 → 20 → 240 → 120.
        int w = getDefaultSize(0, widthMeasureSpec);
        int h = getDefaultSize(0, heightMeasureSpec);

        setMeasuredDimension(w, h);

        super.onMeasure(
            MeasureSpec.makeMeasureSpec(getMeasuredHeight() / getRowsNumberSum() * 12 / 2, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
        );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero size keeps the previous values.
        if (w == 0 || h == 0) return;

        contentWidth = w - getPaddingLeft() - getPaddingRight();
        contentHeight = h - getPaddingTop() - getPaddingBottom();

        rowHeight = 1F * (h - getPaddingTop() - getPaddingBottom()) / getRowsNumberSum();
        // originX places the right end of the shortest segments at content width / 2.6.
        originX = contentWidth / 2.6F;
    }
}
