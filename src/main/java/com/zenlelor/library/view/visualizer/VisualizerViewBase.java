/*
 * Holds the meter's level and the two shaders a subclass paints with; subclasses set them on
 * drawPaint themselves. updateData sets the level from each data frame, but only while playing and
 * enabled. setPlaying(false) or setVisualizerEnable(false) drop the level to 0 and redraw. Both
 * shaders depend on the content height, so onSizeChanged rebuilds levelShader and forces the cover
 * to be rebuilt.
 */
package com.zenlelor.library.view.visualizer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the level meters. Subclasses draw their cells with drawPaint: levelShader colours the
 * whole height from the bottom (levelColors), getShader() covers the part above the current level
 * with normalColor.
 */
public abstract class VisualizerViewBase extends View {

    protected final Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int normalColor = 0xFF808080;
    protected int[] levelColors = {0xFF30C7FF, 0xFFFF2727};
    /**
     * Built in onSizeChanged, so it stays null until the view has a size.
     */
    protected Shader levelShader;
    protected boolean playing;
    /** The layout editor shows a half-full meter. */
    protected boolean previewing;
    /** 0 to 1. */
    protected float level;
    private boolean visualizerEnabled = true;
    private Shader coverShader;
    /**
     * -1 lies outside 0 to 1, so it forces the next getShader call to rebuild.
     */
    private float coverLevel = -1;

    public VisualizerViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        previewing = isInEditMode();
        if (previewing) {
            level = 0.5F;
        }
    }

    private float contentHeight() {
        // At least 1, so a gradient never spans zero height.
        return Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bottom to top, in the padded coordinates the subclasses draw in.
        levelShader = new LinearGradient(0, contentHeight(), 0, 0, levelColors, null, Shader.TileMode.CLAMP);
        // Forces getShader to rebuild at the new height even when the level is unchanged.
        coverLevel = -1;
    }

    /**
     * Transparent up to the level, normalColor above it. Rebuilt only when level or size changed.
     */
    protected Shader getShader() {
        float lv = Math.max(0, Math.min(1, level));
        if (coverShader == null || coverLevel != lv) {
            coverLevel = lv;
            // The gradient stops at lv twice for a hard edge: with level 0.3 the bottom 30% is
            // transparent and the top 70% is normalColor.
            coverShader = new LinearGradient(0, contentHeight(), 0, 0,
                    new int[] {Color.TRANSPARENT, Color.TRANSPARENT, normalColor, normalColor},
                    new float[] {0, lv, lv, 1}, Shader.TileMode.CLAMP);
        }
        return coverShader;
    }

    public void setPlaying(boolean playing) {
        if (this.playing != playing) {
            this.playing = playing;
            if (!playing) {
                // Only stopping clears the level; starting waits for the next updateData.
                level = 0;
            }
            invalidate();
        }
    }

    public void setVisualizerEnable(boolean enable) {
        visualizerEnabled = enable;
        if (!enable) {
            level = 0;
        }
        invalidate();
    }

    /**
     * The level is the mean of the band magnitudes (each 0 to 1).
     */
    public void updateData(float[] data) {
        // Frames are ignored while disabled or not playing, so a late frame cannot raise a level
        // that was just cleared.
        if (!visualizerEnabled || !playing || data == null || data.length == 0) {
            return;
        }
        float sum = 0;
        for (float value : data) {
            sum += value;
        }
        // Example: bands 0.2, 0.4 and 0.6 give level 0.4; sums above 1 per band are clamped.
        level = Math.max(0, Math.min(1, sum / data.length));
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }
}
