/*
 * Polls EqualizerState every 150 ms from onAttachedToWindow until onDetachedFromWindow removes the
 * callback. run advances frame only while playing and invalidates. onDraw reads the play state
 * again and draws three bars, either animated from frame or at the fixed REST heights.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import player.EqualizerState;

/**
 * Three bars in the theme colour that bounce while music plays and rest low when it doesn't.
 */
public class PlayStateView extends View implements Runnable {

    /**
     * Resting heights as fractions of the padded height, one per bar from left to right.
     */
    private static final float[] REST = {0.4F, 0.7F, 0.5F};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Grows only while playing, so the animation resumes where it stopped.
     */
    private int frame;
    private boolean shownPlaying;

    public PlayStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback ends the loop, which run otherwise reposts every 150 ms.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        boolean playing = EqualizerState.isPlaying();
        if (playing) {
            frame++;
        }
        // Redraws each frame while playing, and once when playback stops.
        if (playing || shownPlaying) {
            invalidate();
        }
        shownPlaying = playing;
        postDelayed(this, 150);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Three bars one fifth wide with a bar's width between them start at 0, 2 and 4 fifths of
        // the width.
        float barWidth = w / 5;
        boolean playing = EqualizerState.isPlaying();
        for (int i = 0; i < 3; i++) {
            // While playing each bar runs its own triangle wave over 6 frames.
            float ratio = REST[i];
            if (playing) {
                int step = (frame + i * 2) % 6;
                // Steps 0 to 5 give 0.25, 0.5, 0.75, 1.0, 0.75 and 0.5. The i * 2 offset keeps
                // each bar two frames behind the previous one.
                ratio = 0.25F + 0.25F * (step < 3 ? step : 6 - step);
            }
            float left = getPaddingLeft() + i * 2 * barWidth;
            float bottom = getPaddingTop() + h;
            canvas.drawRect(left, bottom - h * ratio, left + barWidth, bottom, paint);
        }
    }
}
