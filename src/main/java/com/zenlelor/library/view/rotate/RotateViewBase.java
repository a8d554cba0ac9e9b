/*
 * Base for the rotary controls. It keeps the shared styling and a progress from 0 to MAX_PROGRESS,
 * and it turns drags around the center of bounds into progress steps, while subclasses place
 * bounds and draw. On touch, DOWN stores the start angle and shows the popup. MOVE feeds
 * updateAngle and reports each change. UP or CANCEL hides the popup. Progress can also be set
 * directly or animated, with ObjectAnimator calling setProgress on each frame.
 */
package com.zenlelor.library.view.rotate;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.zenlelor.library.model.color.BaseColorTheme;

import app.theme.ThemeManager;
import util.ActivityLauncher;
import util.AppContext;
import util.BuildConfig;

import app.ids.AttrIds;

import app.util.ProgressPopup;

import listener.OnRotateChangedListener;

public class RotateViewBase extends View
{

    /**
     * 240° spread over 200 steps makes each step 1.2°.
     */
    protected static final int MAX_PROGRESS = 200;
    /**
     * Static, so shared by every instance. The arc runs clockwise from -210° to 30°, leaving a
     * 120° gap at the bottom.
     */
    protected static float arcStartAngle = -210.0f;
    protected static float arcSweepAngle = 240.0f;
    /**
     * Set by the subclasses in onSizeChanged; its center is the pivot for both touch angles and
     * drawing.
     */
    protected final Rect bounds;
    protected int strokeWidth;
    protected int spacing;
    protected Drawable thumbDrawable, tickDrawable;
    protected int trackColor;
    protected int disabledColor;
    protected int progressColor;
    protected int[] gradientColors;
    protected boolean rtl;
    protected int progress;
    protected boolean pressed;
    private OnRotateChangedListener listener;
    /**
     * Angle of the previous touch point in degrees, as atan2 gives it.
     */
    private float lastAngle;
    /**
     * Degrees dragged but not yet turned into whole progress steps.
     */
    private float dragRemainder;
    private ObjectAnimator animator;
    private ProgressPopup popup;

    public RotateViewBase(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RotateViewBase(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        rtl = ActivityLauncher.isRtl(context);
        TypedArray a = context.getResources().obtainAttributes(attrs, AttrIds.ROTATE_VIEW);
        if (a != null)
        {
            strokeWidth = a.getDimensionPixelSize(AttrIds.ROTATE_VIEW_STROKE_WIDTH, 10);
            spacing = a.getDimensionPixelSize(AttrIds.ROTATE_VIEW_SPACING, 6);
            thumbDrawable = a.getDrawable(AttrIds.ROTATE_VIEW_THUMB);
            tickDrawable = a.getDrawable(AttrIds.ROTATE_VIEW_TICK);
            trackColor = a.getColor(AttrIds.ROTATE_VIEW_TRACK_COLOR, -14080463);
            disabledColor = a.getColor(AttrIds.ROTATE_VIEW_DISABLED_COLOR, -14080463);
            progressColor = a.getColor(AttrIds.ROTATE_VIEW_PROGRESS_COLOR, -14080463);
            gradientColors = parseColors(a.getString(AttrIds.ROTATE_VIEW_GRADIENT_COLORS));
            a.recycle();
        }
        // The popup is bound to whichever activity is on top when this view is built.
        popup = new ProgressPopup(AppContext.getInstance().getTopActivity());
        BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
        // These theme values replace the thumb and colors read from the attributes above.
        thumbDrawable = theme.getOutlineDrawable(context);
        trackColor = theme.getOutlineColor();
        progressColor = theme.getThemeColor();
        disabledColor = theme.getTextColorForMode();
        bounds = new Rect();
    }

    private int[] parseColors(String colorStr)
    {
        try
        {
            // Any entry Color.parseColor rejects throws into the catch, so one bad entry yields
            // null, the same as an empty string.
            if (!TextUtils.isEmpty(colorStr))
            {
                String[] array = colorStr.split(",");
                int[] colors = new int[array.length];
                for (int i = 0; i < array.length; i++)
                {
                    colors[i] = Color.parseColor(array[i]);
                }
                return colors;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    protected boolean updateAngle(float touchX, float touchY)
    {
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        float dx = touchX - cx;
        float dy = touchY - cy;

        // A touch at the exact center has no direction.
        if (dx == 0 && dy == 0)
        {
            return false;
        }

        // 将触摸点转换为角度，并将其映射到正确的坐标系中
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));

        // 此处处理了角度的回绕问题，以确保在顺时针或逆时针旋转时角度平滑更新
        float deltaAngle = touchAngle - lastAngle;
        // Keeps the delta within -180..180 across the atan2 jump: going from 170° to -170° gives
        // -340, corrected to +20.
        if (deltaAngle > 180)
        {
            deltaAngle -= 360;
        }
        if (deltaAngle < -180)
        {
            deltaAngle += 360;
        }

        lastAngle = touchAngle;

        // 如果是RTL（从右到左），反转角度差
        if (rtl)
        {
            deltaAngle = -deltaAngle;
        }
        dragRemainder += deltaAngle;
        // 每一个sub-progress对应的角度
        float anglePerProgress = arcSweepAngle / MAX_PROGRESS;
        // The cast cuts toward zero: a 3.0° remainder gives 2 steps and leaves 0.6° for later
        // moves.
        int progressDelta = (int) (dragRemainder / anglePerProgress);

        if (progressDelta == 0) return false;

        // 更新进度值，确保进度在0到MAX_PROGRESS的范围内
        int newProgress = progress + progressDelta;
        newProgress = Math.max(0, Math.min(MAX_PROGRESS, newProgress));
        // Only the steps actually applied are removed. At an end, drag past the limit is dropped
        // so turning back responds at once: at 199 with 3.0°, progress becomes 200 and the 1.8°
        // left over is cleared.
        dragRemainder -= (newProgress - progress) * anglePerProgress;
        if (newProgress >= MAX_PROGRESS && dragRemainder > 0)
        {
            dragRemainder = 0;
        } else if (newProgress <= 0 && dragRemainder < 0)
        {
            dragRemainder = 0;
        }
        // Returns true only when progress moved, which is what makes the MOVE case redraw and
        // notify.
        if (newProgress != progress)
        {
            progress = newProgress;
            return true;
        } else
        {
            return false;
        }
    }

    public void showPopup()
    {
        int[] location = new int[2];
        getLocationInWindow(location);

        // Anchors the popup at the view's horizontal center and top edge, in window coordinates.
        int popupX = location[0] + getWidth() / 2;
        int popupY = location[1];

        if (BuildConfig.DEBUG)
        {
            Log.e("qiu", "rotateView = " + popupY);
        }
        //设置显示文本
        String text = "\u2068+" + progress + "%\u2069";
        popup.setContent(text, popupX, popupY);
        popup.setDisplayFlags(WindowManager.LayoutParams.FLAG_LAYOUT_ATTACHED_IN_DECOR);
        //显示悬浮窗口
        popup.show();
        popup.refresh();
    }

    public int getProgress()
    {
        return progress;
    }

    @Override
    public boolean isPressed()
    {
        return pressed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled())
        {
            return false;
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                float dx = event.getX() - bounds.centerX();
                float dy = event.getY() - bounds.centerY();
                // The start angle comes from the touch-down point and the remainder is cleared, so
                // the first MOVE counts only its own turn.
                lastAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
                dragRemainder = 0;
                // Stops parents such as scrolling containers from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null)
                    listener.onRotateTouch(this, true);
                showPopup();
                break;
            case MotionEvent.ACTION_MOVE:
                if (updateAngle(event.getX(), event.getY()))
                {
                    postInvalidate();
                    if (listener != null)
                        listener.onRotateChanged(this, progress);
                    showPopup();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                popup.dismiss();
                if (listener != null)
                    listener.onRotateTouch(this, false);
                break;

        }
        // Every event is consumed while enabled, which keeps MOVE and UP coming to this view.
        return true;
    }

    public void setOnRotateChangedListener(OnRotateChangedListener listener)
    {
        this.listener = listener;
    }

    /**
     * 设置进度
     *
     * @param targetProgress 目标进度
     */
    @Keep
    public void setProgress(int targetProgress)
    {
        // ObjectAnimator finds this setter through the property name "progress" by reflection,
        // which @Keep preserves. Nothing is clamped here, unlike setProgressAnimation.
        int value = Math.round(targetProgress / 1f);
        if (value != progress)
        {
            progress = value;
            invalidate();
        }
    }

    public void setProgressAnimation(int targetProgress)
    {
        // Cancels a running animation so two animators don't drive progress at once.
        if (animator != null)
        {
            animator.cancel();
            animator = null;
        }
        if (targetProgress < 0)
            targetProgress = 0;
        if (targetProgress > MAX_PROGRESS)
            targetProgress = MAX_PROGRESS;
        animator = ObjectAnimator.ofInt(this, "progress", progress, targetProgress);
        animator.setDuration(400);
        animator.start();
    }

    public void setProgressWithoutAnimation(int targetProgress)
    {
        // Cancelling first stops a running animation from overwriting the value set here.
        if (animator != null)
        {
            animator.cancel();
            animator = null;
        }
        setProgress(targetProgress);
    }

    public void setStyleType(BaseColorTheme theme)
    {
        // Applies the same theme fields as the constructor, plus the popup's color, then redraws.
        popup.setThemeColor(theme.getThemeColor());
        this.thumbDrawable = theme.getOutlineDrawable(getContext());
        this.trackColor = theme.getOutlineColor();
        this.progressColor = theme.getThemeColor();
        this.disabledColor = theme.getTextColorForMode();
        invalidate();
    }

}
