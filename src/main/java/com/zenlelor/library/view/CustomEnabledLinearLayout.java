/*
 * Watches every touch before its children see it. While the layout is disabled and a tips listener
 * is set, it calls showTips on release when the gesture was a clear vertical swipe or a tap that
 * moved less than 10 px each way. The event is passed on to the normal LinearLayout dispatch
 * afterwards, whatever the outcome.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import listener.EnableTipsListener;

public class CustomEnabledLinearLayout extends LinearLayout {

    /**
     * Replaced in the constructor by the platform's scaled touch slop.
     */
    private int touchSlop = 50;  // 滑动阈值
    private float downX, downY;
    /**
     * Set only by a mostly vertical move past the slop, and reset on each press.
     */
    private boolean moved = false;
    private EnableTipsListener enableTipsListener;

    public CustomEnabledLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEnabledLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException while reading the event is swallowed, so dispatch still
        // happens.
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    moved = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    // 垂直滑动明显才算滑动
                    moved = dy > dx && dy > touchSlop;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Enabled layouts never show tips. A diagonal or horizontal drag beyond 10 px
                    // shows none either.
                    if (!isEnabled() && enableTipsListener != null) {
                        // 明确是滑动动作，或者移动距离足够小，视为点击
                        if (moved || (Math.abs(ev.getX() - downX) < 10 && Math.abs(ev.getY() - downY) < 10)) {
                            enableTipsListener.showTips();
                        }
                    }
                    break;
            }
        } catch (IllegalArgumentException ignored) {
        }

        // 正常递给子 View 处理
        return super.dispatchTouchEvent(ev);
    }


    public void setShowEnableTips(EnableTipsListener enableTipsListener) {
        this.enableTipsListener = enableTipsListener;
    }
}
