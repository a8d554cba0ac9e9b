/*
 * Holds the state shared by the translucent bar layouts. Each inset pass records the top inset
 * and, while allowed, the bottom inset, adds them to the padding the view had when it was built,
 * and redraws. drawBars then fills strips of those heights at the top and bottom in the chosen
 * colours.
 */
package com.lb.library.translucent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowInsets;

/**
 * Shared by the translucent bar layouts: pads the layout by the system bars' insets (the
 * navigation bar's only while allowed) and paints the status and navigation bar areas.
 */
class TranslucentBarHelper {

    private final View view;
    private final Paint paint = new Paint();
    /**
     * Captured once in the constructor, so repeated inset passes add to the original padding
     * instead of piling up.
     */
    private final int basePaddingTop;
    private final int basePaddingBottom;
    private int statusBarColor;
    private int navigationBarColor;
    private boolean allowNavigationBarPadding = true;
    private int statusBarHeight;
    private int navigationBarHeight;

    TranslucentBarHelper(View view) {
        this.view = view;
        basePaddingTop = view.getPaddingTop();
        basePaddingBottom = view.getPaddingBottom();
        view.setWillNotDraw(false);
    }

    void setStatusBarColor(int color) {
        statusBarColor = color;
        view.invalidate();
    }

    void setNavigationBarColor(int color) {
        navigationBarColor = color;
        view.invalidate();
    }

    /**
     * Takes effect only at the next applyInsets, which is why callers request insets again after
     * changing it.
     */
    void setAllowNavigationBarPadding(boolean allow) {
        allowNavigationBarPadding = allow;
    }

    WindowInsets applyInsets(WindowInsets insets) {
        statusBarHeight = insets.getSystemWindowInsetTop();
        // When padding is not allowed, the bottom strip is neither padded nor painted: for
        // example, a 48-pixel inset gives 0.
        navigationBarHeight = allowNavigationBarPadding ? insets.getSystemWindowInsetBottom() : 0;
        view.setPadding(view.getPaddingLeft(), basePaddingTop + statusBarHeight, view.getPaddingRight(), basePaddingBottom + navigationBarHeight);
        view.invalidate();
        return insets;
    }

    void drawBars(Canvas canvas) {
        if (statusBarHeight > 0) {
            paint.setColor(statusBarColor);
            // Strip heights equal the padding added; for example, a 63-pixel top inset fills rows
            // 0 to 63 across the full width.
            canvas.drawRect(0, 0, view.getWidth(), statusBarHeight, paint);
        }
        if (navigationBarHeight > 0) {
            paint.setColor(navigationBarColor);
            canvas.drawRect(0, view.getHeight() - navigationBarHeight, view.getWidth(), view.getHeight(), paint);
        }
    }
}
