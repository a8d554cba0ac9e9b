/*
 * Wraps one scrollable child inside a ViewPager2 and decides, gesture by gesture, whether the
 * child or the pager gets the touch. On each intercepted event it finds the nearest ViewPager2
 * ancestor. It acts only if the child can scroll along the pager's orientation: it claims the
 * gesture on down, and once the touch slop is passed it hands the gesture back for movement across
 * that axis, or when the child cannot scroll further in the drag's direction. It only observes
 * events, so FrameLayout's default interception and dispatch are unchanged.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public final class NestedScrollableHost extends FrameLayout {

    private float downX, downY;

    /**
     * Scaled touch slop in pixels, taken from the device's ViewConfiguration.
     */
    private int touchSlop;

    public NestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private boolean canScrollChild(int orientation, float direction) {

        // A finger moving by a positive delta scrolls content the other way, hence the negated
        // sign: dx = +30 checks canScrollHorizontally(-1).
        int dir = (int) Math.signum(direction);

        switch (orientation) {
            case ViewPager2.ORIENTATION_HORIZONTAL:
                View child = getChild();
                return child != null && child.canScrollHorizontally(-dir);
            case ViewPager2.ORIENTATION_VERTICAL:
                child = getChild();
                return child != null && child.canScrollVertically(-dir);
            default:
                return false;
        }
    }

    private void handleTouch(MotionEvent ev) {
        ViewPager2 parentViewPager = getParentViewPager();
        if (parentViewPager == null) {
            return;
        }
        int orientation = parentViewPager.getOrientation();
        // If the child cannot scroll either way along the pager's axis, nothing is requested and
        // the pager intercepts as usual.
        if (canScrollChild(orientation, -1) || (canScrollChild(orientation, 1))) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                // Claims the gesture up front so the pager cannot take it before the direction is
                // known; ViewGroup passes the request on up through its ancestors.
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                float x = ev.getX();
                float y = ev.getY();
                float dx = x - downX;
                float dy = y - downY;
                boolean isHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
                // Movement along the pager's axis is halved, which tips ambiguous drags away from
                // it. Example, horizontal pager with a slop of 8: dx 20 and dy 15 give 10 against
                // 15, so the drag counts as vertical and the parents may intercept.
                float scaleX = (isHorizontal ? .5f : 1f) * Math.abs(dx);
                float scaleY = (isHorizontal ? 1f : .5f) * Math.abs(dy);
                if (scaleX > touchSlop || scaleY > touchSlop) {
                    if (isHorizontal == (scaleY > scaleX)) {
                        // Gesture is perpendicular, allow all parents to intercept
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        // Gesture is parallel, query child if movement in that direction is possible
                        if (canScrollChild(orientation, isHorizontal ? dx : dy)) {
                            // Child can scroll, disallow all parents to intercept
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            // Child cannot scroll, allow all parents to intercept
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the first child is consulted; with no child, nothing is ever claimed.
     */
    private View getChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Walks up through any intermediate views and returns null if no ViewPager2 ancestor exists.
     */
    private ViewPager2 getParentViewPager() {
        View v = getParent() instanceof View ? (View) getParent() : null;
        while (v != null && !(v instanceof ViewPager2)) {
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return (ViewPager2) (v instanceof ViewPager2 ? v : null);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        handleTouch(event);
        return super.onInterceptTouchEvent(event);
    }
}
