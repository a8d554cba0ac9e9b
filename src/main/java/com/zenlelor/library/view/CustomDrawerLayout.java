/*
 * Lets an open start drawer pass small horizontal moves through to its child views. It intercepts
 * a move only once it has gone further than twice the platform touch slop from the press. A closed
 * start drawer, and every non-move action, follow the default DrawerLayout interception.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.drawerlayout.widget.DrawerLayout;

public class CustomDrawerLayout extends DrawerLayout {

    /**
     * Twice the scaled slop, so children get a wider margin before the drawer takes a drag.
     */
    private int touchSlop;
    private float downX;

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        touchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * 2.0f);
    }

    /**
     * 1. 处理 ACTION_DOWN 时，记录触摸起始点。
     * 2. "isDrawerOpen(Gravity.START)" 表示起始侧抽屉打开时，才会走到下面的代码
     * 3. 在 ACTION_MOVE 事件中，当水平滑动距离大于 touchSlop 时，交给父类处理，否则不拦截，交给内部 View 处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isDrawerOpen(Gravity.START)) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press still falls through to the default interception, so DrawerLayout sees
                // the gesture start.
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // E.g. a slop of 8 px gives a 16 px threshold: a 20 px horizontal move is offered
                // to the drawer, while a 10 px one stays with the children.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    return super.onInterceptTouchEvent(ev);
                }
                // 滑动距离太小时不拦截，把事件交给内部 View 处理
                return false;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
