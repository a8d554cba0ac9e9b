/*
 * onMeasure picks the scale and measures the children at the given size divided by it.
 * dispatchDraw then scales the canvas down by that factor, and dispatchTouchEvent scales touches
 * up by it, so drawing and touch coordinates agree. The scale changes only on measure.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Lays its children out at the screen's width and draws them scaled down to its own size, so a
 * full screen can be shown as a preview. With intercepting on, the children get no touches.
 */
public class ScaleRelativeLayout extends RelativeLayout {

    private boolean interceptTouchEvent;
    /**
     * Children-to-layout ratio, 1 until the first measure.
     */
    private float scale = 1;

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchEvent(boolean intercept) {
        interceptTouchEvent = intercept;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: width 360 on a 1080 px screen gives scale 1/3, so the children are measured
        // 1080 wide. A zero width, or one at or above the screen width, keeps 1.
        scale = width > 0 && width < screenWidth ? (float) width / screenWidth : 1;
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (width / scale), MeasureSpec.getMode(widthMeasureSpec)),
                MeasureSpec.makeMeasureSpec((int) (height / scale), MeasureSpec.getMode(heightMeasureSpec)));
        // The parent sees the children's size times the scale, e.g. 1080 by 1920 shown as 360 by
        // 640.
        setMeasuredDimension((int) (getMeasuredWidth() * scale), (int) (getMeasuredHeight() * scale));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouchEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (interceptTouchEvent) {
            // While intercepting, touches keep their coordinates and onInterceptTouchEvent keeps
            // them from the children.
            return super.dispatchTouchEvent(ev);
        }
        // Children sit in unscaled coordinates.
        ev.setLocation(ev.getX() / scale, ev.getY() / scale);
        return super.dispatchTouchEvent(ev);
    }
}
