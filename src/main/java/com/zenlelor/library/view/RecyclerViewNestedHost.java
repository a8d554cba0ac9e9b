/*
 * Frame that keeps a separately supplied RecyclerView from intercepting gestures inside this frame
 * while they move more horizontally than vertically. It only observes events in
 * onInterceptTouchEvent and does nothing until setParentRecyclerView is called.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewNestedHost extends FrameLayout {

    private RecyclerView recyclerView;

    private float downX, downY;

    public RecyclerViewNestedHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void handleTouch(MotionEvent ev) {
        if (recyclerView == null) {
            return;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // Blocked from the start, before the direction of the drag is known.
            recyclerView.requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float x = ev.getX();
            float y = ev.getY();
            // Re-evaluated on every move: dx 12 and dy 5 keep it blocked, while equal or larger
            // vertical movement lets the RecyclerView intercept again.
            recyclerView.requestDisallowInterceptTouchEvent(Math.abs(x - downX) > Math.abs(y - downY));
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Released at the end of the gesture, so the next one starts from the default.
            recyclerView.requestDisallowInterceptTouchEvent(false);
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        handleTouch(event);
        return super.onInterceptTouchEvent(event);
    }

    public void setParentRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
