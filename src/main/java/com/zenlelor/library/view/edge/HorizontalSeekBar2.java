/*
 * Draws a horizontal slider with a rounded track, a filled progress bar and a thumb drawable, and
 * holds an integer progress from 0 to max (1000). Each progress change goes through
 * setProgressInternal, which clamps the value and calls onSizeChanged directly to rebuild
 * trackRect, progressRect and thumbRect before redrawing, so the rectangles follow the current
 * progress. A drag starts only when a press begins near the thumb, and moves then shift progress
 * in proportion to the track width. setProgressAnimation animates the "progress" property through
 * setProgress, which @Keep protects from code shrinking so the animator can find it by name.
 */
package com.zenlelor.library.view.edge;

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

import com.zenlelor.library.model.color.BaseColorTheme;

import app.theme.ThemeManager;

import util.ColorBlendUtil;

import compat.ResourceLoader;

import app.ids.MediaIds;
import app.ids.AttrIds;

public class HorizontalSeekBar2 extends View {
    private ObjectAnimator animator;
    public int trackColor;
    public int activeColor;
    public int disabledColor;
    public int barHeight;
    public int thumbSize;
    public float thumbRatio;
    public Drawable thumb;
    private boolean pressed;
    private int progress;
    public Rect thumbRect = new Rect();
    public RectF trackRect = new RectF();
    public RectF progressRect = new RectF();
    private Paint paint;
    private final int max = 1000;
    private final PointF touchPoint = new PointF();

    public HorizontalSeekBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSeekBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private boolean dragBy(float dx, float dy) {
        // Horizontal travel becomes progress units relative to the track width: on a 500 px track,
        // a 30 px move gives 60. On a 2000 px track a 1 px move rounds to 0, and returning false
        // keeps the caller's anchor, so a following 2 px move from the same anchor gives 1.
        int delta = (int) ((1000.0f * dx) / this.trackRect.width());
        if (delta != 0) {
            setProgressInternal(progress + delta, true);
            return true;
        }
        return false;
    }

    private void drawProgress(Canvas canvas) {
        // Zero progress skips the bar, because progressRect would have no width.
        if (progress > 0) {
            paint.setColor(this.isEnabled() ? activeColor : disabledColor);
            float radius = barHeight / 2.0f;
            canvas.drawRoundRect(progressRect, radius, radius, paint);
        }
    }

    private void drawTrack(Canvas canvas) {
        paint.setColor(trackColor);
        float radius = barHeight / 2.0f;
        canvas.drawRoundRect(trackRect, radius, radius, paint);
    }

    private void drawThumb(Canvas canvas) {
        if (thumb != null) {
            canvas.save();
            thumb.setBounds(thumbRect);
            thumb.setState(this.isEnabled() ? ColorBlendUtil.STATE_ENABLED : ColorBlendUtil.STATE_DISABLED);
            // The thumb is tinted with the same colour as the progress bar and switches to
            // disabledColor while the view is disabled.
            DrawableCompat.setTintList(thumb, ColorStateList.valueOf(this.isEnabled() ? activeColor : disabledColor));
            thumb.draw(canvas);
            canvas.restore();
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getResources().obtainAttributes(attrs, AttrIds.HorizontalSeekBar2);
        if (typedArray != null) {
            // The default for getDimensionPixelSize is already in pixels, and thumbRatio defaults
            // to 2.2, so the thumb side is 2.2 times the bar height.
            this.barHeight = typedArray.getDimensionPixelSize(AttrIds.HorizontalSeekBar2_barHeight, 12);
            this.thumbRatio = typedArray.getFloat(AttrIds.HorizontalSeekBar2_thumbRatio, 2.2f);
            typedArray.recycle();
        }
        BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
        this.thumb = ResourceLoader.getDrawable(context, MediaIds.seek_bar_thumb);
        // The track colour is fixed, while the active and disabled colours are read from the
        // current theme once, here.
        this.trackColor = 1291845632;
        this.activeColor = theme.getThemeColor();
        this.disabledColor = theme.isDark() ? -6710887 : -4802890;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    // The touch area reaches half a thumb beyond each edge of the thumb.
    private boolean isTouchOnThumb(MotionEvent motionEvent) {
        // With a thumb 40 px wide at left 100, x from 80 to 160 counts as a hit.
        float startX = this.thumbRect.left - (this.thumbRect.width() / 2.0f);
        float endX = this.thumbRect.right + (this.thumbRect.width() / 2.0f);
        float startY = this.thumbRect.top - (this.thumbRect.height() / 2.0f);
        float endY = this.thumbRect.bottom + (this.thumbRect.height() / 2.0f);
        return motionEvent.getX() >= startX && motionEvent.getX() <= endX &&
                motionEvent.getY() >= startY && motionEvent.getY() <= endY;
    }

    public void setProgressInternal(int progress, boolean fromUser) {
        if (progress < 0) progress = 0;
        if (progress > max) progress = max;
        if (this.progress != progress) {
            this.progress = progress;
            // Calling onSizeChanged with the current size rebuilds the rectangles for the new
            // progress; the zero old sizes are not read there.
            this.onSizeChanged(getWidth(), getHeight(), 0, 0);
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public boolean isPressed() {
        return pressed;
    }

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
        // thumbSize is set here, and onSizeChanged depends on it, so measuring must come before
        // the first layout of the rectangles.
        thumbSize = (int) (thumbRatio * barHeight);
        // Height is the padding plus twice the thumb size whatever the parent offers, while width
        // takes the parent's size; a barHeight of 12 and ratio 2.2 give a 26 px thumb and 52 px of
        // content height.
        int contentHeight = getPaddingTop() + getPaddingBottom() + thumbSize * 2;
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY)
        );
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The track is inset by half a thumb at each end so a thumb centred at either end stays
        // inside the padding, and it is centred vertically in the content area.
        int trackWidth = width - getPaddingLeft() - getPaddingRight() - thumbSize;
        trackRect.set(0, 0, trackWidth, barHeight);
        trackRect.offsetTo(
                getPaddingLeft() + thumbSize / 2.0f,
                getPaddingTop() + (height - getPaddingTop() - getPaddingBottom() - barHeight) / 2.0f
        );

        float ratio = progress / (float) max;
        progressRect.set(trackRect);
        // The bar ends at the track's left edge plus the progress fraction of its width: progress
        // 250 on a 400 px track starting at 13 ends at 113.
        progressRect.right = (int) (trackRect.left + (trackRect.width() * ratio));

        thumbRect.set(0, 0, thumbSize, thumbSize);
        // The thumb is centred horizontally on the end of the progress bar and vertically in the
        // content area.
        thumbRect.offsetTo(
                (int) (progressRect.right - thumbSize / 2.0f),
                (int) (getPaddingTop() + (height - getPaddingTop() - getPaddingBottom() - thumbSize) / 2.0f)
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            // A disabled bar does not consume the touch, so the event can go to other handlers.
            return false;
        }
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pressed = false;
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                // A down press starts a drag only when it lands in the thumb's touch area;
                // otherwise moves are ignored until the next down, though the events are still
                // consumed.
                pressed = isTouchOnThumb(motionEvent);
                if (pressed) {
                    touchPoint.set(motionEvent.getX(), motionEvent.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The anchor moves only when the step changed progress, so sub-unit moves add up.
                if (pressed && dragBy(motionEvent.getX() - touchPoint.x, motionEvent.getY() - touchPoint.y)) {
                    touchPoint.set(motionEvent.getX(), motionEvent.getY());
                }
                break;
        }
        return true;
    }

    @Keep
    public void setProgress(int progress) {
        // Clamping here as well means a value that clamps to the current progress returns early.
        if (progress < 0) progress = 0;
        if (progress > max) progress = max;
        if (this.progress != progress) {
            setProgressInternal(progress, false);
        }
    }

    public void setProgressAnimation(int progress) {
        if (animator != null) {
            // Any running animation is cancelled first, so only one animator drives progress at a
            // time.
            animator.cancel();
            animator = null;
        }
        if (progress < 0) progress = 0;
        if (progress > this.max) progress = this.max;
        if (this.progress != progress) {
            // ObjectAnimator calls setProgress by reflection, stepping from the current value to
            // the target over 1.2 seconds.
            animator = ObjectAnimator.ofInt(this, "progress", this.getProgress(), progress);
            animator.setDuration(1200L);
            animator.start();
        }
    }

    public int getMax() {
        return max;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
    }

    public interface OnSeekBarChangeListener {}
}
