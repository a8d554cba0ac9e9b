/*
 * Reuses CustomSeekBar's geometry, touch handling and progress mapping and replaces only onDraw.
 * drawSlope draws the track as a trapezoid whose half thickness grows from 10% to 50% of the thumb
 * radius, measured from the start side. The progress wedge drawn over it therefore lines up with
 * the track's edges. The thumb is drawn as stacked discs with the progress number on top.
 */
package com.zenlelor.library.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A seek bar whose track widens from its start to its end, with a ring thumb that shows the
 * progress number in its inner disc.
 */
public class SlopeSeekbar extends CustomSeekBar {

    private final Path slopePath = new Path();
    /**
     * Inner disc radius as a share of the thumb radius; the setter clamps it to 0 to 1.
     */
    private float thumbInnerRadiusRatio = 0.6F;
    private int textColor = 0xFFFFFFFF;
    private int pressedTextColor = 0xFFFFFFFF;

    public SlopeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With centre alignment, the x given to drawText is the middle of the number.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    /** The number's colour at rest and while dragging. */
    public void setTextColors(int textColor, int pressedTextColor) {
        this.textColor = textColor;
        this.pressedTextColor = pressedTextColor;
        invalidate();
    }

    public void setThumbInnerRadiusRatio(float ratio) {
        thumbInnerRadiusRatio = Math.max(0, Math.min(1, ratio));
        invalidate();
    }

    /** The wedge between from and to, as thick as it is at those points of the whole track. */
    private void drawSlope(Canvas canvas, float from, float to) {
        // The start side is the right end in right to left, so the wedge widens toward the left.
        float start = rtl ? getTrackEnd() : getTrackStart();
        float length = getTrackEnd() - getTrackStart();
        if (length <= 0) {
            return;
        }
        float cy = getPaddingTop() + getThumbRadius();
        float minHalf = getThumbRadius() * 0.1F;
        float maxHalf = getThumbRadius() * 0.5F;
        // Example: radius 20 gives half thicknesses from 2 to 10, and a point halfway along the
        // track is 6 half thick, 12 in all.
        float fromHalf = minHalf + (maxHalf - minHalf) * Math.abs(from - start) / length;
        float toHalf = minHalf + (maxHalf - minHalf) * Math.abs(to - start) / length;
        slopePath.reset();
        slopePath.moveTo(from, cy - fromHalf);
        slopePath.lineTo(to, cy - toHalf);
        slopePath.lineTo(to, cy + toHalf);
        slopePath.lineTo(from, cy + fromHalf);
        slopePath.close();
        canvas.drawPath(slopePath, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = rtl ? getTrackEnd() : getTrackStart();
        float end = rtl ? getTrackStart() : getTrackEnd();
        float thumbX = getThumbX();
        float cy = getPaddingTop() + getThumbRadius();
        float radius = getThumbRadius();
        paint.setColor(trackColor);
        drawSlope(canvas, start, end);
        paint.setColor(progressColor);
        // Drawn over the track from the same start, so its top and bottom edges match the track's.
        drawSlope(canvas, start, thumbX);
        canvas.drawCircle(thumbX, cy, radius, paint);
        // The discs stack as a full progress-colour disc, a white disc at the inner radius and a
        // progress-colour disc at 85% of that, leaving a white ring.
        float innerRadius = radius * thumbInnerRadiusRatio;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(thumbX, cy, innerRadius, paint);
        paint.setColor(progressColor);
        canvas.drawCircle(thumbX, cy, innerRadius * 0.85F, paint);
        paint.setColor(dragging ? pressedTextColor : textColor);
        paint.setTextSize(innerRadius * 0.8F);
        // ascent is negative, so subtracting half of descent plus ascent centres the digits
        // vertically on cy.
        canvas.drawText(String.valueOf(progress), thumbX, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
