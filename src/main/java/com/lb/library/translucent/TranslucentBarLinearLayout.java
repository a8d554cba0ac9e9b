/*
 * The LinearLayout version of the translucent bar layout, which hands insets and bar drawing to a
 * TranslucentBarHelper. It exposes no colour setters, so both bars keep the helper's default
 * colour of 0, which is fully transparent.
 */
package com.lb.library.translucent;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

/**
 * A LinearLayout laid under translucent system bars: see TranslucentBarHelper.
 */
public class TranslucentBarLinearLayout extends LinearLayout {

    private final TranslucentBarHelper helper;

    public TranslucentBarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new TranslucentBarHelper(this);
    }

    /** Call requestApplyInsets() after a change to apply it at once. */
    public void setAllowNavigationBarPadding(boolean allow) {
        helper.setAllowNavigationBarPadding(allow);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Padding is updated from these insets, which are returned unconsumed.
        return helper.applyInsets(insets);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        helper.drawBars(canvas);
        super.dispatchDraw(canvas);
    }
}
