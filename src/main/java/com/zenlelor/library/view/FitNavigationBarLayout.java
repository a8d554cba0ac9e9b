/*
 * Pads its bottom by the system window's bottom inset, such as a navigation bar. Returning true
 * marks the insets as consumed, so they are not applied again further down the hierarchy.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FitNavigationBarLayout extends LinearLayout {

    public FitNavigationBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitNavigationBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Sets left, top and right padding to 0, replacing any padding given in XML.
        setPadding(0, 0, 0, insets.bottom);
        return true;
    }
}
