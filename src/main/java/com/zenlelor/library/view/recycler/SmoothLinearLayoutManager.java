/*
 * Adds a way to jump to the last item and then scroll back to the first with a slow smooth scroll.
 * The jump happens at once. The smooth scroll is posted to the RecyclerView, so it runs later on
 * the main thread rather than inside this call.
 */
package com.zenlelor.library.view.recycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothLinearLayoutManager extends LinearLayoutManager
{

    public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }

    /**
     * 先跳到最后一项，再平滑滚动回第一项
     *
     * @param recyclerView recyclerView
     */
    public void smoothScrollToStart(final RecyclerView recyclerView)
    {
        scrollToPositionWithOffset(getItemCount() - 1, 0);
        recyclerView.post(new Runnable()
        {
            @Override
            public void run()
            {
                RecyclerView.SmoothScroller smoothScroller = new SlowSmoothScroller(
                        recyclerView.getContext());
                smoothScroller.setTargetPosition(0);
                startSmoothScroll(smoothScroller);
            }
        });
    }

    private static class SlowSmoothScroller extends LinearSmoothScroller
    {
        public SlowSmoothScroller(Context context)
        {
            super(context);
        }

        @Override
        protected int calculateTimeForScrolling(int dx)
        {
            // The same time is returned for any distance dx, so every scroll step the scroller
            // asks about takes 1000 ms.
            return 1000;
        }

    }

}
