/*
 * A LinearLayoutManager whose horizontal scrolling can be switched off at run time through a flag,
 * while vertical scrolling keeps the parent's behaviour.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {


    /**
     * Starts true, so the manager behaves like its parent until told otherwise.
     */
    private boolean canScrollHorizontally = true;

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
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
