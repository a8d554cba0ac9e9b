/*
 * Draws a circular progress ring with a draggable thumb and, inside it, an optional bar spectrum,
 * and reports progress changes to one listener. Progress is kept as a fraction in
 * progressFraction. setProgress and touch drags both pass through setProgressInternal, which
 * clamps the value, redraws and notifies. onSizeChanged must run before drawing or hit-testing,
 * because it fills arcBounds, thumbBounds, clipPath and the bar width that onDraw, isTouchOnThumb
 * and angleBetween read. Bar heights come from updateVisualizer or setRandomProgress, or decay
 * toward zero through visualizerRunnable whenever the spectrum stops being fed.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Keep;
import androidx.core.graphics.drawable.DrawableCompat;

import app.ids.AttrIds;
import app.util.AppUtils;

import util.ActivityLauncher;
import util.ColorBlendUtil;
import util.DisplayUtils;

import compat.ResourceLoader;

import listener.EnableTipsListener;

import java.util.Random;

public class CircularSeekBar extends View {
    public interface OnCircleSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);

        void onTrackingTouchChanged(CircularSeekBar seekBar, boolean tracking);
    }

    /**
     * True for right-to-left layouts. The ring then fills counter-clockwise and drag deltas are
     * negated.
     */
    private boolean mirrored;
    /**
     * Replaced in the constructor by the platform's scaled touch slop. A vertical move beyond it
     * marks the gesture as a scroll.
     */
    private int touchSlop = 50;  // 滑动阈值
    private float touchDownX, touchDownY;

    private int thumbSize = 90;
    private float strokeWidth = 30.0f;
    private int max = 100;
    private int progressBackgroundColor = Color.GRAY;
    private int progressColor = Color.GREEN;
    private final Rect bounds;
    private final Rect thumbBounds;
    private Drawable backgroundDrawable;
    private Drawable thumbDrawable;
    /**
     * Scratch vectors reused by angleBetween, so a drag does not allocate on every move event.
     */
    private final PointF vectorA = new PointF();
    private final PointF vectorB = new PointF();
    private int visualizerBarCount = 5;
    private boolean playing;
    private boolean showVisualizer;
    private int visualizerColor = 1295234533;
    private int visualizerGap = 2;
    private int animationDuration = 500;
    private final Paint paint;
    /**
     * Progress as 0..1. It is the single source for the arc, the thumb angle and the reported
     * integer progress.
     */
    private float progressFraction;
    private boolean tracking;
    /**
     * Last point a drag was applied from. It only advances once a move passes the step threshold,
     * so slow drags add up.
     */
    private final PointF lastTouchPoint;
    /**
     * The square view area inset by half the thumb size, so the thumb centre rides on the ring and
     * the thumb stays inside the view.
     */
    private final RectF arcBounds;
    private boolean attached;
    private final float[] visualizerLevels;
    /**
     * Start and end heights for the current random run driven by setRandomProgress.
     */
    private final float[] randomStartLevels;
    private final float[] randomEndLevels;
    private final Path clipPath;
    private Random random;
    private float visualizerBarWidth;
    private OnCircleSeekBarChangeListener onCircleSeekBarChangeListener;
    private boolean showEnableTips = false;
    private boolean verticalScroll = false;
    private EnableTipsListener showEnableTipsListener;

    /**
     * Attribute values are read first, and arc devices then override stroke width and thumb size,
     * so those two attributes have no effect there. setProgress runs after max is read, so the
     * initial progress is scaled by the configured max.
     */
    public CircularSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mirrored = ActivityLauncher.isRtl(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        bounds = new Rect();
        thumbBounds = new Rect();
        lastTouchPoint = new PointF();
        arcBounds = new RectF();
        clipPath = new Path();
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, AttrIds.CircularSeekBar);
            strokeWidth = typedArray.getDimension(AttrIds.CircularSeekBar_strokeWidth, strokeWidth);
            progressBackgroundColor = typedArray.getColor(AttrIds.CircularSeekBar_progressBackgroundColor, progressBackgroundColor);
            progressColor = typedArray.getColor(AttrIds.CircularSeekBar_progressColor, progressColor);
            thumbSize = typedArray.getDimensionPixelOffset(AttrIds.CircularSeekBar_thumbSize, thumbSize);
            int backgroundResId = typedArray.getResourceId(AttrIds.CircularSeekBar_backgroundDrawable, 0);
            if (backgroundResId != 0) {
                backgroundDrawable = ResourceLoader.getDrawable(context, backgroundResId);
            }
            int thumbResId = typedArray.getResourceId(AttrIds.CircularSeekBar_thumbDrawable, 0);
            if (thumbResId != 0) {
                thumbDrawable = ResourceLoader.getDrawable(context, thumbResId);
            }
            visualizerBarCount = typedArray.getInt(AttrIds.CircularSeekBar_visualizerBarCount, visualizerBarCount);
            visualizerColor = typedArray.getColor(AttrIds.CircularSeekBar_visualizerColor, visualizerColor);
            visualizerGap = typedArray.getDimensionPixelSize(AttrIds.CircularSeekBar_visualizerGap, visualizerGap);
            animationDuration = typedArray.getInt(AttrIds.CircularSeekBar_animationDuration, animationDuration);
            max = typedArray.getInteger(AttrIds.CircularSeekBar_max, max);
            setProgress(typedArray.getInteger(AttrIds.CircularSeekBar_progress, 0));
            typedArray.recycle();
        }
        if (AppUtils.isArcDevice(context)) {
            strokeWidth = 6.0f;
            thumbSize = 30;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // The level arrays are sized once here from visualizerBarCount and are never resized.
        visualizerLevels = new float[visualizerBarCount];
        randomStartLevels = new float[visualizerBarCount];
        randomEndLevels = new float[visualizerBarCount];
        random = new Random();
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Places the thumb centre on the ring at the progress angle, measured clockwise from the top,
     * and hit-tests a thumbSize square around it. E.g. fraction 0.25 gives 90°, where sin is 1 and
     * cos is 0, so the centre is at the ring's right edge; mirrored, it becomes 270° and the left
     * edge.
     */
    private boolean isTouchOnThumb(float x, float y) {
        int angle = (int) (progressFraction * 360.0f);
        if (mirrored) angle = 360 - angle;
        double radians = Math.toRadians(angle);
        float thumbX = (float) (arcBounds.centerX() + (arcBounds.width() / 2) * Math.sin(radians));
        float thumbY = (float) (arcBounds.centerY() - (arcBounds.width() / 2) * Math.cos(radians));
        float halfThumb = thumbSize / 2.0f;
        return x >= thumbX - halfThumb && x <= thumbX + halfThumb && y >= thumbY - halfThumb && y <= thumbY + halfThumb;
    }

    /**
     * While attached, enabled, showing the spectrum and playing, updateVisualizer drives the bars,
     * so any pending decay is cancelled. In every other state one decay run is restarted.
     */
    private void updateVisualizerAnimation() {
        if (attached && isEnabled() && showVisualizer && playing) {
            removeCallbacks(visualizerRunnable);
            return;
        }
        // 频谱不再更新时，让柱条逐步回落
        removeCallbacks(visualizerRunnable);
        post(visualizerRunnable);
    }

    /**
     * Lowers every positive bar by 0.05 per pass and reposts itself every 50 ms until none is
     * above zero, so a bar at 1.0 falls in about 20 passes, roughly one second. A level can end
     * just below zero, and drawVisualizer skips it.
     */
    private final Runnable visualizerRunnable = new Runnable() {
        @Override
        public void run() {
            boolean isEmpty = true;
            for (int i = 0; i < visualizerLevels.length; i++) {
                if (visualizerLevels[i] > 0.0f) visualizerLevels[i] -= 0.05f;
                if (isEmpty && visualizerLevels[i] > 0.0f) isEmpty = false;
            }
            postInvalidate();
            if (!isEmpty) postDelayed(this, 50);
        }
    };

    /**
     * Bars stand on the bottom edge of the ring box, left to right with visualizerGap between
     * them, each as tall as its level times the box height. Clipping to the circle trims them to
     * the round shape.
     */
    private void drawVisualizer(Canvas canvas) {
        paint.setColor(visualizerColor);
        paint.setStrokeWidth(visualizerBarWidth);
        canvas.save();
        canvas.clipPath(clipPath);
        float startX = arcBounds.left + (visualizerBarWidth / 2);
        float bottomY = arcBounds.bottom;
        for (int i = 0; i < visualizerBarCount; i++) {
            if (visualizerLevels[i] > 0.0f) {
                float barX = startX + ((visualizerBarWidth + visualizerGap) * i);
                canvas.drawLine(barX, bottomY, barX, bottomY - (arcBounds.height() * visualizerLevels[i]), paint);
            }
        }
        canvas.restore();
    }

    private void drawProgress(Canvas canvas) {
        // The angle is truncated to whole degrees, so the arc and thumb move in 1° steps.
        int angle = (int) (progressFraction * 360.0f);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressBackgroundColor);
        // The full track is drawn first, then the progress arc from the top (-90°). The sweep is
        // negative in mirrored layouts, so the arc runs counter-clockwise.
        canvas.drawArc(arcBounds, -90.0f, 360.0f, false, paint);
        paint.setColor(isEnabled() ? progressColor : 0xFF808080);
        canvas.drawArc(arcBounds, -90.0f, mirrored ? -angle : angle, false, paint);
        canvas.save();
        // thumbBounds sits at the top of the ring, and rotating the canvas about the centre
        // carries it to the progress angle without recomputing bounds. The restore afterwards
        // keeps the rotation from reaching later drawing.
        canvas.rotate(mirrored ? -angle : angle, arcBounds.centerX(), arcBounds.centerY());
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(thumbBounds);
            backgroundDrawable.draw(canvas);
        }
        if (thumbDrawable != null) {
            thumbDrawable.setBounds(thumbBounds);
            thumbDrawable.setState(!isEnabled() ? ColorBlendUtil.STATE_DISABLED : ColorBlendUtil.STATE_ENABLED);
            thumbDrawable.draw(canvas);
        }
        canvas.restore();
    }

    private void notifyProgressChanged(boolean dragging) {
        // Reported progress is truncated: max 100 and fraction 0.257 give 25.
        if (onCircleSeekBarChangeListener != null)
            onCircleSeekBarChangeListener.onProgressChanged(this, (int) (max * progressFraction), dragging);
    }

    private void notifyTrackingTouch(boolean start) {
        if (onCircleSeekBarChangeListener != null)
            onCircleSeekBarChangeListener.onTrackingTouchChanged(this, start);
    }

    /**
     * Clamps to 0..1 and redraws only on a real change, but notifies the listener on every call,
     * including repeats of the same value.
     */
    private void setProgressInternal(float fraction, boolean dragging) {
        if (fraction > 1.0f) fraction = 1.0f;
        else if (fraction < 0.0f) fraction = 0.0f;
        if (this.progressFraction != fraction) {
            this.progressFraction = fraction;
            postInvalidate();
        }
        notifyProgressChanged(dragging);
    }

    /**
     * Returns the signed angle in degrees from the first point to the second, seen from the ring
     * centre, positive when the turn is clockwise on screen. E.g. with centre (0,0), going from
     * (0,-10) to (10,0) gives dot 0, so 90°, and cross 0·0 − (−10·10) = 100 > 0, so +90. If either
     * point lies on the centre, the result is -180.
     */
    public float angleBetween(float x1, float y1, float x2, float y2) {
        float cx = arcBounds.centerX(), cy = arcBounds.centerY();
        float ux = x1 - cx, uy = y1 - cy;
        float vx = x2 - cx, vy = y2 - cy;
        float len = (float) Math.sqrt(ux * ux + uy * uy) * (float) Math.sqrt(vx * vx + vy * vy);
        if (len == 0.0f) return -180.0f;
        float dot = ux * vx + uy * vy;
        float a = (float) Math.toDegrees((float) Math.acos(dot / len));
        vectorA.set(ux, uy);
        vectorB.set(vx, vy);
        float cross = (vectorA.x * vectorB.y) - (vectorA.y * vectorB.x);
        return cross < 0.0f ? -a : a;
    }

    public boolean isTracking() {
        return tracking;
    }

    public int getMax() {
        return max;
    }

    /**
     * Ignored unless the view is attached, enabled, showing the spectrum and playing; fft also
     * needs more than four entries.
     */
    public void updateVisualizer(float[] fft) {
        if (!attached || !isEnabled() || !showVisualizer || !playing) {
            return;
        }
        if (fft != null && fft.length > 4) {
            // 30% of the fifth entry is added to every bar as a shared lift.
            float bassBoost = fft[4];
            bassBoost = bassBoost * 0.3f;
            // Weights rise up to the centre bar and fall after it. With five bars, center is 2 and
            // the weights are 1.0, 1.1, 1.2, then 1.2, 1.1. Entries are reused by modulo when
            // there are more bars than fft values, and results cap at 1 with no lower bound.
            int center = visualizerLevels.length / 2;
            for (int i = 0; i < visualizerLevels.length; i++) {
                float base;
                if (i <= center) {
                    // 左半振幅递增
                    base = fft[i % fft.length] * (1.0f + i * 0.1f);
                } else {
                    // 右半振幅递减
                    base = fft[i % fft.length] * (1.3f - (i - center) * 0.1f);
                }
                visualizerLevels[i] = Math.min(1.0f, base + bassBoost);
            }
        }
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateVisualizerAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updateVisualizerAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The spectrum is drawn under the ring and is skipped in the layout editor.
        if (!isInEditMode() && isEnabled() && showVisualizer) {
            drawVisualizer(canvas);
        }
        drawProgress(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Arc devices ignore the measure specs and take padding plus 180 px on tablets, or plus
        // 140 px otherwise.
        if (AppUtils.isArcDevice(getContext())) {
            int width = getPaddingLeft() + getPaddingRight();
            int height = getPaddingTop() + getPaddingBottom();
            if (DisplayUtils.isTablet(getContext())) {
                width += 180;
                height += 180;
            } else {
                width += 140;
                height += 140;
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Lays out a centred square on the smaller padded side. E.g. 300×400 with no padding and
        // thumbSize 90 gives bounds (0,50)-(300,350) and arcBounds (45,95)-(255,305). The thumb is
        // placed at x 105, y 50, so its centre (150,95) is the ring's top point.
        if (w <= 0 || h <= 0) return;
        int availW = w - getPaddingLeft() - getPaddingRight();
        int availH = h - getPaddingTop() - getPaddingBottom();
        int size = Math.min(availW, availH);
        int left = getPaddingLeft() + (availW - size) / 2;
        int top = getPaddingTop() + (availH - size) / 2;
        bounds.set(left, top, left + size, top + size);
        arcBounds.set(bounds);
        arcBounds.inset(thumbSize / 2.0f, thumbSize / 2.0f);
        clipPath.reset();
        clipPath.addCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2, Path.Direction.CW);
        thumbBounds.set(0, 0, thumbSize, thumbSize);
        thumbBounds.offsetTo((int) (arcBounds.centerX() - thumbSize / 2), bounds.top);
        // Bars fill the ring width exactly: width 210, five bars and gap 2 give (210 − 8) / 5 =
        // 40.4 px per bar.
        visualizerBarWidth = (arcBounds.width() - ((visualizerBarCount - 1) * visualizerGap)) / visualizerBarCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // The start point and scroll flag are recorded even when disabled, because the release
            // branch uses them for the tips check. Returning true keeps the rest of the gesture
            // coming.
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                verticalScroll = false;
                if (!isEnabled()) {
                    return true;
                }

                // A drag starts only when the press lands on the thumb. Touches elsewhere on the
                // ring do not move progress.
                tracking = isTouchOnThumb(event.getX(), event.getY());
                if (tracking) {
                    lastTouchPoint.set(event.getX(), event.getY());
                    notifyTrackingTouch(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - touchDownX);
                float dy = Math.abs(event.getY() - touchDownY);
                // A move counts as a scroll only when it is mostly vertical and past the slop.
                verticalScroll = dy > dx && dy > touchSlop;

                if (!isEnabled()) {
                    return true;
                }

                if (tracking) {
                    // Progress changes by the swept angle divided by 360. Steps under 0.005 (1.8°)
                    // are held back without moving lastTouchPoint, so they add up instead of being
                    // lost.
                    float delta = angleBetween(lastTouchPoint.x, lastTouchPoint.y, event.getX(), event.getY()) / 360.0f;
                    if (mirrored) delta = -delta;
                    if (Math.abs(delta) > 0.005f) {
                        setProgressInternal(this.progressFraction + delta, true);
                        lastTouchPoint.set(event.getX(), event.getY());
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // When disabled, a vertical scroll or a tap within 10 px shows the tips, and the
                // event is reported as unhandled.
                if (!isEnabled()) {
                    if (this.showEnableTips && this.showEnableTipsListener != null) {
                        // 明确是滑动动作，或者移动距离足够小，视为点击
                        if (verticalScroll || (Math.abs(event.getX() - touchDownX) < 10 && Math.abs(event.getY() - touchDownY) < 10)) {
                            this.showEnableTipsListener.showTips();
                        }
                    }
                    return false;
                }

                // The listener hears the end of tracking only if it heard the start.
                if (tracking) notifyTrackingTouch(false);
                tracking = false;
                break;

            default:
                return true;
        }
        return true;
    }


    public void setIsShowEnableTips(boolean isShowEnableTips) {
        this.showEnableTips = isShowEnableTips;
    }

    public void setOnCircleSeekBarChangeListener(OnCircleSeekBarChangeListener listener) {
        this.onCircleSeekBarChangeListener = listener;
    }

    /**
     * A change of play state cancels or restarts the bar decay through updateVisualizerAnimation.
     */
    public void setPlaying(boolean playing) {
        if (this.playing != playing) {
            this.playing = playing;
            updateVisualizerAnimation();
        }
    }

    public void setProgress(int progress) {
        // Converts to a fraction of max: 50 of 100 gives 0.5. Values outside 0..max clamp to the
        // ends.
        setProgressInternal(progress / (float) max, false);
    }

    public void setProgressBackgroundColor(int color) {
        this.progressBackgroundColor = color;
        postInvalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;

        // 更新频谱颜色，89 约为 35% 不透明度
        visualizerColor = Color.argb(89, Color.red(color), Color.green(color), Color.blue(color));

        // 更新 thumbDrawable 着色
        if (thumbDrawable != null) {
            // The thumb takes the progress colour, grey while disabled.
            thumbDrawable = DrawableCompat.wrap(thumbDrawable);
            DrawableCompat.setTintList(thumbDrawable, ColorBlendUtil.createStateList(progressColor, 0xFF808080));

        }

        // 重绘
        postInvalidate();
    }

    @Keep
    public void setRandomProgress(float fraction) {
        for (int i = 0; i < visualizerLevels.length; i++) {
            // Fraction 0 starts a run from the bars' present heights to new random ones.
            if (fraction == 0.0f) {
                randomStartLevels[i] = visualizerLevels[i];
                randomEndLevels[i] = random.nextFloat();
            }
            // Linear blend: start 0.2, end 0.8 and fraction 0.5 give 0.5, and fraction 1 lands on
            // the end heights.
            visualizerLevels[i] = randomStartLevels[i] + (randomEndLevels[i] - randomStartLevels[i]) * fraction;
        }
        postInvalidate();
    }

    public void setShowEnableTips(EnableTipsListener showEnableTipsListener) {
        this.showEnableTipsListener = showEnableTipsListener;
    }

    public void setShowVisualizer(boolean showVisualizer) {
        if (this.showVisualizer != showVisualizer) {
            this.showVisualizer = showVisualizer;
            updateVisualizerAnimation();
        }
    }
}
