/*
 * Measures a square from the smaller available side and shrinks it by a factor picked from that
 * side's size in dp: 0.95 below 240dp, 0.80 below 300dp, otherwise the constructor ratio. Both
 * returned specs are EXACTLY that size.
 */
package com.zenlelor.library.view.square;

import android.view.View;

import util.AppContext;
import util.DensityUtil;

public class DensityAwareMeasurer implements SquareMeasurers.SquareMeasurer {

    private float ratio;

    public DensityAwareMeasurer(float ratio) {
        // A ratio of zero or less becomes 1, so large squares keep their full size.
        this.ratio = ratio <= 0 ? 1 : ratio;
    }

    @Override
    public int[] measure(int availableWidth, int availableHeight) {

        int size = Math.min(availableWidth, availableHeight);
        int sizeDp = (int) DensityUtil.pxToDp(AppContext.getInstance().getContext(), size);

        float sizeRatio;
        if (sizeDp < 240) {
            sizeRatio = 0.95F;
        } else if (sizeDp < 300) {
            sizeRatio = 0.80F;
        } else {
            sizeRatio = ratio;
        }

        size = (int) (size * sizeRatio);
        return new int[] {
            View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        };
    }
}
