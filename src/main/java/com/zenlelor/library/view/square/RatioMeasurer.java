/*
 * Returns exact specs for the full available width and for a height of width times scale; the
 * available height is not used.
 */
package com.zenlelor.library.view.square;

import android.view.View;

public class RatioMeasurer implements SquareMeasurers.SquareMeasurer {

    private float scale;

    public RatioMeasurer(float scale) {
        this.scale = scale <= 0 ? 1 : scale;
    }

    @Override
    public int[] measure(int availableWidth, int availableHeight) {
        // E.g. width 400 and scale 0.5 give a height of 200; a non-positive scale was turned into
        // 1, so the height equals the width.
        int size = (int) (availableWidth * scale);
        return new int[] {
            View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        };
    }
}
