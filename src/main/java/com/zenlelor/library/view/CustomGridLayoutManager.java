/*
 * A GridLayoutManager whose horizontal scrolling can be switched off at run time through a flag,
 * while vertical scrolling keeps the parent's behaviour.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomGridLayoutManager extends GridLayoutManager {

    /**
     * Starts true, so the manager behaves like its parent until told otherwise.
     */
    private boolean canScrollHorizontally = true;

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCanScrollHorizontally(boolean canScrollHorizontally) {
        this.canScrollHorizontally = canScrollHorizontally;
    }

    /**
     * RecyclerView queries this when handling scrolls, so a change applies from the next scroll
     * on.
     */
    @Override
    public boolean canScrollHorizontally() {
        return this.canScrollHorizontally;
    }
}
