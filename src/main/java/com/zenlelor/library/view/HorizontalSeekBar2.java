/*
 * Draws a horizontal seek bar with values 0 to 1000 and a tinted thumb, and reports touches and
 * changes to an optional listener. Track height and thumb ratio come from layout attributes; the
 * colors are fixed values plus the current theme's color. onMeasure sets the height from the thumb
 * size, onSizeChanged computes the shared track, fill and thumb rectangles, and onDraw paints them
 * in that order. Drags, setProgress and the 1200 ms animation all pass through updateProgress,
 * which clamps, re-lays out, redraws and notifies. In right-to-left layouts the fill grows from
 * the right and drags are mirrored.
 */
package com.zenlelor.library.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;
import androidx.core.graphics.drawable.DrawableCompat;

import app.ids.AttrIds;
import app.ids.MediaIds;
import app.theme.ThemeManager;

import com.zenlelor.library.model.color.BaseColorTheme;

import util.ColorBlendUtil;
import common.ViewUtils;

import compat.ResourceLoader;

public class HorizontalSeekBar2 extends View {
    public Drawable thumb;
    /**
     * Recomputed by onSizeChanged; read both for drawing and for the touch hit test.
     */
    public Rect thumbBounds = new Rect();
    public RectF trackRect = new RectF();
    public int disabledColor;
    /**
     * May be null; every call site checks it first.
     */
    private OnSeekBar2ChangeListener listener;
    /**
     * 1000 steps give finer positions than a 0..100 range.
     */
    private final int maxValue = 1000;
    private int progress;
    public float thumbRatio; // 滑块宽度和轨道高度的比例
    public int thumbSize; // 滑块像素宽度
    public int trackHeight; // 轨道像素宽度
    public int progressColor; // 进度颜色
    public int trackColor; // 轨道颜色
    /**
     * Point where the current drag step began; it only moves when a step changes progress.
     */
    private final PointF lastTouch = new PointF();
    private boolean pressed;
    private ObjectAnimator animator;
    private Paint paint;
    public RectF progressRect = new RectF();

    public HorizontalSeekBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSeekBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    /**
     * When an attribute is absent, track height defaults to 12 px and the thumb ratio to 2.2.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.getResources().obtainAttributes(attrs, AttrIds.SeekBar2Styleable);
        if (array != null) {
            trackHeight = array.getDimensionPixelSize(AttrIds.trackHeight, 12);
            thumbRatio = array.getFloat(AttrIds.thumbRatio, 2.2f);
            array.recycle();
        }
        BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
        Drawable thumbDrawable = ResourceLoader.getDrawable(context, MediaIds.seekBarThumb);
        if (thumbDrawable != null) {
            // Mutating the wrapped drawable lets drawThumb tint it without affecting other users
            // of the same drawable.
            thumb = DrawableCompat.wrap(thumbDrawable).mutate();
        }
        trackColor = 0x33000000;
        progressColor = theme.getThemeColor();
        disabledColor = 0xFF999999;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Only horizontal movement counts, scaled to track width / 1000 pixels per step. For example,
     * a 500 px track and dx = 3 give 3000 / 500 = 6 steps; dx = 0.4 gives 0, so the start point is
     * kept and movement adds up.
     */
    private boolean handleDrag(float dx, float dy) {
        // 拖动距离按轨道宽度换算为进度增量
        int delta = (int) (dx * 1000 / trackRect.width());
        // 从右到左布局时方向相反
        if (ViewUtils.isRtl(this)) {
            delta = -delta;
        }
        if (delta != 0) {
            updateProgress(progress + delta, true);
            return true;
        }
        return false;
    }

    private void drawProgress(Canvas canvas) {
        if (progress > 0) {
            // The disabled color replaces the theme color, matching the thumb tint.
            paint.setColor(isEnabled() ? progressColor : disabledColor);
            float cornerRadius = trackHeight / 2f;
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);
        }
    }

    private void drawTrack(Canvas canvas) {
        paint.setColor(trackColor);
        float cornerRadius = trackHeight / 2f;
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, paint);
    }

    private void drawThumb(Canvas canvas) {
        if (thumb != null) {
            canvas.save();
            thumb.setBounds(thumbBounds);
            thumb.setState(isEnabled() ? ColorBlendUtil.STATE_ENABLED : ColorBlendUtil.STATE_DISABLED);
            // The tint is set on each draw, so it follows enabled-state changes without another
            // call.
            DrawableCompat.setTintList(thumb, ColorStateList.valueOf(isEnabled() ? progressColor : disabledColor));
            thumb.draw(canvas);
            canvas.restore();
        }
    }

    private boolean isTouchOnThumb(MotionEvent e) {
        // The hit area extends half the thumb's size past each edge, three times its size in each
        // direction. For example, a 26 px thumb at left 100 accepts x from 87 to 139.
        boolean onThumbX = (e.getX() >= (thumbBounds.left - thumbBounds.width() / 2f) && e.getX() <= (thumbBounds.right + thumbBounds.width() / 2f));
        boolean onThumbY = (e.getY() >= (thumbBounds.top - thumbBounds.height() / 2f) && e.getY() <= (thumbBounds.bottom + thumbBounds.height() / 2f));
        return onThumbX && onThumbY;
    }

    /**
     * The listener is told only about real changes. fromUser is true for drags and false for
     * setProgress and animation.
     */
    public void updateProgress(int value, boolean fromUser) {
        if (value < 0) {
            value = 0;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        if (progress != value) {
            progress = value;
            // The fill edge and thumb position are computed only in onSizeChanged, so it is called
            // with the current size.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            invalidate();
            if (listener != null) {
                // The listener runs after the new progress, layout and redraw request are in
                // place.
                listener.onProgressChanged(this, progress, fromUser);
            }
        }
    }

    //***************************************Public*********************************************
    public int getProgress() {
        return progress;
    }

    @Override
    public boolean isPressed() {
        return pressed;
    }

    public int getMax() {
        return maxValue;
    }

    //***************************************Override*******************************************

    @Override
    protected void onDraw(Canvas canvas) {
        drawTrack(canvas);
        drawProgress(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec)
        );
        // thumbSize is set here, so onSizeChanged depends on measuring having run first. For
        // example, 12 * 2.2 = 26.4 truncates to 26.
        thumbSize = (int) (trackHeight * thumbRatio);
        // The height is forced to twice the thumb size plus padding, whatever the height spec
        // asks; the width keeps its default size.
        int height = thumbSize * 2 + getPaddingTop() + getPaddingBottom();
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        // The track is shortened by one thumb size and starts half a thumb in, so the thumb's
        // center at either end stays inside the padding. For example, width 300 with no padding
        // gives a track from 13 to 287.
        trackRect.set(0, 0, width - getPaddingLeft() - getPaddingRight() - thumbSize, trackHeight);
        trackRect.offsetTo(getPaddingLeft() + thumbSize / 2f, getPaddingTop() + (height - getPaddingTop() - getPaddingBottom() - trackHeight) / 2f);
        float percent = progress / ((float) maxValue);
        progressRect.set(trackRect);
        if (ViewUtils.isRtl(this)) {
            // In right-to-left layouts the fill grows from the right end; progress 500 gives left
            // = 287 - 137 = 150 in the example.
            progressRect.left = trackRect.right - (trackRect.width() * percent);
            progressRect.right = trackRect.right;
        } else {
            // Left to right, progress 500 gives right = 13 + 137 = 150.
            progressRect.right = (int) (trackRect.left + (trackRect.width() * percent));
        }
        thumbBounds.set(0, 0, thumbSize, thumbSize);
        int thumbLeft;
        int thumbTop;
        if (ViewUtils.isRtl(this)) {
            thumbLeft = (int) (progressRect.left - thumbSize / 2f);
        } else {
            // The thumb is centered on the fill's moving edge: 150 - 13 = 137 in the example.
            thumbLeft = (int) (progressRect.right - thumbSize / 2f);
        }
        thumbTop = (int) (getPaddingTop() + (height - getPaddingTop() - getPaddingBottom() - thumbSize) / 2f);
        thumbBounds.offset(thumbLeft, thumbTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start of tracking is reported only when the down lands in the enlarged hit area.
                pressed = isTouchOnThumb(event);
                if (pressed) {
                    lastTouch.set(event.getX(), event.getY());
                    if (listener != null) {
                        listener.onStartTrackingTouch(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 拖动
                if (pressed) {
                    float dx = event.getX() - lastTouch.x;
                    float dy = event.getY() - lastTouch.y;
                    if (handleDrag(dx, dy)) {
                        lastTouch.set(event.getX(), event.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                // Stop is reported on every up or cancel while enabled, even for gestures that
                // missed the thumb.
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    //***************************************Public*********************************************
    public void setOnSeekBarChangeListener(OnSeekBar2ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Kept by name because setProgressAnimation's ObjectAnimator finds this setter by reflection
     * on the "progress" property.
     */
    @Keep
    public void setProgress(int value) {
        if (value < 0) {
            value = 0;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        if (progress != value) {
            updateProgress(value,false);
        }
    }

    /**
     * Cancels any running animation, then animates to the clamped target over 1200 ms through
     * setProgress, so the listener sees fromUser false; no animation starts when the value already
     * matches.
     */
    public void setProgressAnimation(int value) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (value < 0) {
            value = 0;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        if (progress != value) {
            animator = ObjectAnimator.ofInt(this, "progress", getProgress(), value);
            animator.setDuration(1200);
            animator.start();
        }
    }

    //***************************************Listener***************************************
    public interface OnSeekBar2ChangeListener {

        /**
         * Called on each up or cancel while enabled, whether or not the gesture began on the
         * thumb.
         */
        void onStopTrackingTouch(HorizontalSeekBar2 seekBar);

        void onStartTrackingTouch(HorizontalSeekBar2 seekBar);

        /**
         * fromUser is true only for drag steps.
         */
        void onProgressChanged(HorizontalSeekBar2 seekBar, int progress, boolean fromUser);
    }
}
