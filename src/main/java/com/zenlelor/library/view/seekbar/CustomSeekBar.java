/*
 * Keeps progress within 0 to maxProgress, with maxProgress at least 1, in the constructor and both
 * setters. The geometry comes from the height: the thumb radius is half the padded height, and the
 * track runs between the thumb centres at either end. getThumbX, onDraw and trackTouch therefore
 * share one mapping between x and progress. Touches set progress through the private setProgress
 * with fromUser true, while the public setter passes false.
 */
package com.zenlelor.library.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.seekbar.OnCustomSeekBarChangeListener;
import util.ActivityLauncher;

/**
 * Horizontal seek bar from 0 to maxProgress (android:max, default 100). Dragging anywhere on it
 * moves the thumb there; right to left languages run it from the right.
 */
public class CustomSeekBar extends View {

    /**
     * Shared with subclasses, which set colour, stroke and text settings on it before each draw.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int trackColor = 0x4D808080;
    protected int progressColor = 0xFF30C7FF;
    protected int maxProgress;
    protected int progress;
    protected boolean rtl;
    protected boolean dragging;
    private OnCustomSeekBarChangeListener listener;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.max, android.R.attr.progress});
        // At least 1, so the ratio in getThumbX never divides by zero.
        maxProgress = Math.max(1, a.getInt(0, 100));
        progress = Math.max(0, Math.min(maxProgress, a.getInt(1, 0)));
        a.recycle();
        rtl = ActivityLauncher.isRtl(context);
    }

    public void setOnCustomSeekBarChangeListener(OnCustomSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = Math.max(1, maxProgress);
        // A lower maximum clips progress without calling the listener.
        progress = Math.min(progress, this.maxProgress);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        this.progress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
        // The listener hears every call, even one that leaves progress unchanged, such as setting
        // the current value again.
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, fromUser);
        }
    }

    /** Reads the app's language direction again, e.g. after a language change. */
    public void refreshLayoutDirection() {
        rtl = ActivityLauncher.isRtl(getContext());
        invalidate();
    }

    protected float getThumbRadius() {
        // Half the padded height, so the thumb fills the bar's height and the track ends lie one
        // radius in from each side.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2F;
    }

    protected float getTrackStart() {
        return getPaddingLeft() + getThumbRadius();
    }

    protected float getTrackEnd() {
        return getWidth() - getPaddingRight() - getThumbRadius();
    }

    /** The x of the thumb's centre for the current progress. */
    protected float getThumbX() {
        float ratio = (float) progress / maxProgress;
        // Example: progress 25 of 100 on a track from 20 to 220 gives x 70, or 170 in right to
        // left.
        return rtl ? getTrackEnd() - ratio * (getTrackEnd() - getTrackStart())
                : getTrackStart() + ratio * (getTrackEnd() - getTrackStart());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + getThumbRadius();
        float thumbX = getThumbX();
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The track line is half the thumb radius thick, with round ends.
        paint.setStrokeWidth(getThumbRadius() / 2);
        paint.setColor(trackColor);
        canvas.drawLine(getTrackStart(), cy, getTrackEnd(), cy, paint);
        paint.setColor(progressColor);
        // The filled part runs from the start side to the thumb, which is the right end in right
        // to left.
        canvas.drawLine(rtl ? getTrackEnd() : getTrackStart(), cy, thumbX, cy, paint);
        canvas.drawCircle(thumbX, cy, getThumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar returns false, so the gesture goes on to views behind it.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Keeps parents such as scroll views from taking over the drag after it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                trackTouch(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Every touch is consumed while enabled, so the rest of the gesture arrives here.
        return true;
    }

    private void trackTouch(float x) {
        float length = getTrackEnd() - getTrackStart();
        // A bar no wider than its thumb's diameter has no track, and touches then change nothing.
        if (length <= 0) {
            return;
        }
        float ratio = Math.max(0, Math.min(1, (x - getTrackStart()) / length));
        // Example: x 170 on a track from 20 to 220 gives ratio 0.75, so progress 75 of 100, or 25
        // in right to left.
        int newProgress = Math.round((rtl ? 1 - ratio : ratio) * maxProgress);
        // Only real changes reach setProgress, so a finger held still during MOVE does not call
        // the listener.
        if (newProgress != progress) {
            setProgress(newProgress, true);
        }
    }
}
