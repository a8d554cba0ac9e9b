/*
 * Draws a row of pill-shaped page dots sized from the view's inner height, with setters that store
 * a value and redraw. onDraw works out the row's total width, starts at the left edge that centres
 * it, and walks the dots, widening and recolouring the one at currentPosition.
 */
package com.prisario.equalizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator: one rounded dot per page, the current one drawn twice as wide in the select
 * colour. The row is centred and mirrored for right to left layouts.
 */
public class RoundRectIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int defaultColor = 0x66FFFFFF;
    private int selectColor = 0xFFFFFFFF;
    private int count;
    private int currentPosition;

    public RoundRectIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
        invalidate();
    }

    public void setSelectColor(int color) {
        selectColor = color;
        invalidate();
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        invalidate();
    }

    /**
     * Stored as given; a position outside 0 to count-1 matches no dot, so every dot is drawn
     * narrow in the default colour.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Dots are h wide, the current one 2h, with gaps of h.
        float total = (count + 1) * h + (count - 1) * h;
        // For 3 pages with h of 10, total is (3+1)*10 + (3-1)*10 = 60: two 10-wide dots, one
        // 20-wide dot and two 10-wide gaps.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < count; i++) {
            // In a right-to-left layout the leftmost dot is the last page, so position 0 sits at
            // the right.
            int index = rtl ? count - 1 - i : i;
            float w = index == currentPosition ? 2 * h : h;
            rect.set(x, getPaddingTop(), x + w, getPaddingTop() + h);
            paint.setColor(index == currentPosition ? selectColor : defaultColor);
            canvas.drawRoundRect(rect, h / 2, h / 2, paint);
            x += w + h;
        }
    }
}
