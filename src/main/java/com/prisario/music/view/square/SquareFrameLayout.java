/*
 * Builds its SquareMeasurer from layout attributes and lets it turn the width and height it is
 * offered into the measure specs passed on to FrameLayout.
 */
package com.prisario.music.view.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenlelor.library.view.square.SquareMeasurers;

/**
 * A FrameLayout whose size its SquareMeasurer decides from the room it is given.
 */
public class SquareFrameLayout extends FrameLayout {

    private SquareMeasurers.SquareMeasurer square;

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        square = SquareMeasurers.createFromAttributes(context, attrs);
    }

    public void setSquare(SquareMeasurers.SquareMeasurer square) {
        this.square = square;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are handed over, not the modes, so the measurer sees the room offered
        // whatever mode the parent set.
        int[] specs = square.measure(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(specs[0], specs[1]);
    }
}
