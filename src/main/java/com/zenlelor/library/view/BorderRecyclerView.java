/*
 * RecyclerView that claims each gesture from its parent on touch down and hands it back only once
 * the finger has moved further vertically than horizontally beyond the touch slop, so horizontal
 * drags stay with the list.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class BorderRecyclerView extends RecyclerView {
    private int downX;

    private int downY;

    private int touchSlop;

    public BorderRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int dx = (int) Math.abs(downX - ev.getX());
            int dy = (int) Math.abs(downY - ev.getY());
            // With a slop of 8, a move of dx 3 and dy 12 lets the parent intercept, while dx 12
            // and dy 3 keeps it blocked; either way the reference point moves to the current
            // position, so later moves are judged from there.
            if (dx > touchSlop || dy > touchSlop) {
                if (dy > dx) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                downX = (int) ev.getX();
                downY = (int) ev.getY();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
