/*
 * A FrameLayout that forwards bar colours, the navigation padding switch, inset handling and bar
 * drawing to one TranslucentBarHelper, built from itself in the constructor.
 */
package com.lb.library.translucent;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * A FrameLayout laid under translucent system bars: see TranslucentBarHelper.
 */
public class TranslucentBarFrameLayout extends FrameLayout {

    private final TranslucentBarHelper helper;

    public TranslucentBarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new TranslucentBarHelper(this);
    }

    public void setStatusBarColor(int color) {
        helper.setStatusBarColor(color);
    }

    public void setNavigationBarColor(int color) {
        helper.setNavigationBarColor(color);
    }

    /** Call requestApplyInsets() after a change to apply it at once. */
    public void setAllowNavigationBarPadding(boolean allow) {
        helper.setAllowNavigationBarPadding(allow);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The insets are returned unconsumed, so children still receive them as well.
        return helper.applyInsets(insets);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bars are painted first, under the children, which the added padding keeps out of the
        // bar strips.
        helper.drawBars(canvas);
        super.dispatchDraw(canvas);
    }
}
