/*
 * Turns the available width and height into two EXACTLY measure specs, each multiplied by one
 * factor fixed at construction.
 */
package com.zenlelor.library.view.square;

import android.view.View;

public class FullSizeMeasurer implements SquareMeasurers.SquareMeasurer {

    private float scale;

    public FullSizeMeasurer(float scale) {
        // A zero or negative factor becomes 1, so the specs never collapse to nothing or go
        // negative.
        this.scale = scale <= 0 ? 1 : scale;
    }

    @Override
    public int[] measure(int availableWidth, int availableHeight) {
        // Both sides take the available room times scale: 300 by 400 with scale 0.5 gives 150 by
        // 200.
        return new int[] {
            View.MeasureSpec.makeMeasureSpec((int) (availableWidth * scale), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec((int) (availableHeight * scale), View.MeasureSpec.EXACTLY)
        };
    }
}
