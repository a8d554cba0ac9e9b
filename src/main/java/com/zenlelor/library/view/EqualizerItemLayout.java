/*
 * Measures itself with an exact width equal to the parent-given width divided by divideFactor, and
 * leaves the height spec unchanged. Example: 1080 / 5.5 truncates to 196.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class EqualizerItemLayout extends LinearLayout {

    private float divideFactor = 5.5f;

    public EqualizerItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EqualizerItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // the item takes an exact fraction of the available width
        super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) (widthSize / divideFactor), View.MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    /**
     * The new factor is used only at the next measure pass; this method does not request a layout
     * itself.
     */
    public void setDivideFactor(float factor) {
        if (divideFactor != factor) {
            divideFactor = factor;
        }
    }
}
