/*
 * Draws a vertical slider whose progress, 0 to maxProgress (1000 by default), moves a thumb along
 * a rounded track with a fill rising from the bottom, tick lines and, while pressed, a signed
 * value label mapped onto -15..+15. Touch input flows from onTouchEvent through dragBy into
 * updateProgress, which clamps, recomputes geometry with onSizeChanged, refreshes the label,
 * redraws and notifies the SeekBarChangeListener; setProgress and the animator path reach the same
 * method with fromUser false. touchRect is written by drawThumb and read by the hit test, so a
 * press can only land on the thumb after a draw has happened. While disabled, touches leave
 * progress alone and an optional tips listener may fire on release.
 */
package com.zenlelor.library.view;

import android.animation.ObjectAnimator;
import android.content.Context;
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
import android.view.ViewConfiguration;

import androidx.annotation.Keep;

import com.zenlelor.library.model.color.BaseColorTheme;

import app.theme.ThemeManager;

import util.ColorBlendUtil;
import util.DensityUtil;

import listener.EnableTipsListener;

import app.ids.AttrIds;

public class SeekBarEffect extends View {

    /**
     * Callbacks for progress changes and the drag lifecycle; onProgressChanged fires only when the
     * clamped value really differs, with fromUser true for drags.
     */
    public interface SeekBarChangeListener {
        void onProgressChanged(SeekBarEffect seekBar, int progress, boolean fromUser);

        void onDragStart(SeekBarEffect seekBar);

        void onDragEnd(SeekBarEffect seekBar);
    }

    /**
     * view 的按钮区域
     */
    private final Rect touchRect;
    /**
     * 轨道
     */
    private final RectF trackRect;
    /**
     * 填充
     */
    private final RectF fillRect;
    /**
     * 上一次拖动的位置
     */
    private final PointF touchPoint;
    private final Paint trackPaint;
    private final Paint textPaint;
    /**
     * Starts at 50 px, but the constructor overwrites it with the platform's scaled touch slop,
     * which separates a deliberate vertical drag from small jitter.
     */
    private int touchSlop = 50;
    /**
     * 表示按钮是否被按压
     */
    public boolean pressed;
    /**
     * 当前进度值
     */
    public int progress;
    /**
     * 最大值
     */
    public int maxProgress;

    private SeekBarChangeListener changeListener;
    private ObjectAnimator progressAnimator;
    /**
     * 触发tips提示的按下坐标X
     */
    private float touchDownX;
    /**
     * 触发tips提示的按下坐标Y
     */
    private float touchDownY;
    /**
     * Base width in pixels from the barWidth attribute; it is the bar width used for the track and
     * ticks, and times thumbScale it gives the thumb width.
     */
    private int thumbBaseWidth;

    /**
     * 按钮图片
     */
    private Drawable thumbDrawable;
    /**
     * 滑道颜色
     */
    private int trackColor;
    /**
     * 填充颜色
     */
    private int fillColor;
    private int gridColor;
    private int[] markColors;
    /**
     * 标志区间下标
     */
    private int markIndex;

    /**
     * Asked to show tips only on release while the view is disabled and showEnableTips is set.
     */
    private EnableTipsListener tipsListener;
    /**
     * 按钮宽度相对于基准宽度的倍数
     */
    private float thumbScale;
    /**
     * 数字显示范围的最小值
     */
    private int minValue;
    /**
     * 数字显示范围的最大值
     */
    private int maxValue;
    /**
     * 数字文本
     */
    private String valueText;
    /**
     * 判断当前值是否已改变
     */
    private boolean valueChanged;
    /**
     * 当前view的宽度减去padding
     */
    private float trackWidth;
    /**
     * 当前view的高度减去padding
     */
    private float trackHeight;
    /**
     * 图片的实际宽度
     */
    private float thumbWidth;
    /**
     * 图片的实际高度
     */
    private float thumbHeight;
    /**
     * 滑道的实际宽度
     */
    private float barWidth;
    /**
     * 可滑动范围实际距离(trackHeight-thumbHeight)即滑道的顶部到底部中点连成的距离
     */
    private float travelRange;
    /**
     * 控件禁用时是否显示提示
     */
    private boolean showEnableTips;
    /**
     * 提示用的纵向滑动标志
     */
    private boolean verticalDrag;

    public SeekBarEffect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarEffect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showEnableTips = false;
        verticalDrag = false;
        // Progress starts at 0 of 1000 steps, so one step is a thousandth of travelRange in both
        // the drag and the draw mappings.
        maxProgress = 1000;
        progress = 0;

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Without attributes thumbBaseWidth and thumbScale stay 0, so the thumb and track get
        // zero width.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.SeekBarEffect);
            // Defaults are a 12 dp base width and a 3.4 scale, giving a thumb about 40.8 dp wide
            // before the drawable's aspect ratio sets its height.
            thumbBaseWidth = a.getDimensionPixelOffset(AttrIds.SeekBarEffect_barWidth, DensityUtil.dpToPx(context, 12));
            thumbScale = a.getFloat(AttrIds.SeekBarEffect_thumbScale, 3.4f);
            a.recycle();
        }

        touchRect = new Rect();
        trackRect = new RectF();
        fillRect = new RectF();
        touchPoint = new PointF();

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.spToPx(context, 21));
        // Colors and the thumb drawable come from the current global theme; setColorTheme can swap
        // them later.
        BaseColorTheme colorTheme = ThemeManager.getInstance().getCurrentTheme();
        thumbDrawable = colorTheme.getStateDrawable(context);
        trackColor = colorTheme.getOutlineColor();
        fillColor = colorTheme.getThemeColor();
        gridColor = colorTheme.getMaxColor();
        markColors = new int[]{0xffa6ff56, 0xffffff4f, 0xffff9536, 0xffff1b14};
        // Labels map progress 0..maxProgress linearly onto -15..+15, so 500 of 1000 shows 0.
        setRange(-15, 15);
    }

    //region Event Handling

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is stored even when disabled, because the release branch
                // measures tap distance and vertical drag against it.
                touchDownX = event.getX();
                touchDownY = event.getY();
                verticalDrag = false;
                // Returning true while disabled keeps the gesture's later events arriving, so the
                // tips check on release can run.
                if (!isEnabled()) {
                    return true;
                }
                // The hit test uses the thumb bounds from the last draw; a down elsewhere leaves
                // pressed false, and later moves then do nothing.
                pressed = isInsideThumb(event);
                if (pressed) {
                    invalidate();
                    touchPoint.set(event.getX(), event.getY());
                    if (changeListener != null) {
                        changeListener.onDragStart(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = Math.abs(event.getX() - touchDownX);
                final float dy = Math.abs(event.getY() - touchDownY);
                // Recomputed on every move, before the enabled check: true only when the offset
                // from the down point is mostly vertical and longer than the slop.
                verticalDrag = dy > dx && dy > touchSlop;

                if (!isEnabled()) {
                    return true;
                }
                // The anchor advances only when dragBy changed progress, so movements smaller than
                // one step add up instead of being lost; dx is passed, but only dy affects
                // progress.
                if (pressed && dragBy(event.getX() - touchPoint.x, event.getY() - touchPoint.y)) {
                    touchPoint.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // While disabled, a release shows tips after a vertical drag or after a tap that
                // stayed within 10 px on both axes, and then returns false.
                if (!isEnabled()) {
                    if (showEnableTips && tipsListener != null) {
                        if (verticalDrag
                                || (Math.abs(event.getX() - touchDownX) < 10
                                && Math.abs(event.getY() - touchDownY) < 10)) {
                            tipsListener.showTips();
                        }
                    }
                    return false;
                }
                // When enabled, onDragEnd is sent on every up or cancel, whether or not the down
                // hit the thumb.
                pressed = false;
                invalidate();
                if (changeListener != null) {
                    changeListener.onDragEnd(this);
                }
                break;
            default:
        }

        return true;
    }

    private boolean isInsideThumb(MotionEvent event) {
        return event.getX() >= touchRect.left
                && event.getX() <= touchRect.right
                && event.getY() >= touchRect.top
                && event.getY() <= touchRect.bottom;
    }

    private boolean dragBy(float dx, float dy) {
        // Upward movement has a negative dy and raises progress: with maxProgress 1000 and
        // travelRange 500, a dy of -10 gives delta 20; the int cast truncates toward zero, so a dy
        // of 0.4 gives 0 and returns false.
        int delta = -(int) (dy * maxProgress / travelRange);
        if (delta != 0) {
            updateProgress(progress + delta, true);
            return true;
        }
        return false;
    }

    //endregion

    //region Drawing

    @Override
    protected void onDraw(Canvas canvas) {
        // Layer order matters: the fill paints over the track, the ticks over both, then the
        // thumb, and the label goes on top.
        super.onDraw(canvas);
        drawTrack(canvas);
        drawFill(canvas);
        drawTicks(canvas);
        drawThumb(canvas);
        drawValueText(canvas);
    }

    private void drawTrack(Canvas canvas) {
        trackPaint.setShader(null);
        trackPaint.setColor(trackColor);

        // The track is 5/6 of the bar width, centered horizontally within the padding, travelRange
        // tall and vertically centered, so each end sits half a thumb height inside the padded
        // area; a corner radius of half the width gives pill-shaped ends.
        final float barWidth = this.barWidth * 5 / 6;
        final float left = getPaddingLeft() + (trackWidth - barWidth) / 2;
        final float top = getPaddingTop();
        trackRect.set(0, 0, barWidth, travelRange);
        trackRect.offsetTo(left, top + (trackHeight - travelRange) / 2);
        final float corner = trackRect.width() / 2;
        canvas.drawRoundRect(trackRect, corner, corner, trackPaint);
    }

    private void drawFill(Canvas canvas) {
        // The ratio is guarded against a zero maximum; progress 250 of 1000 fills the bottom
        // quarter of the track, with the top truncated to a whole pixel.
        final float ratio = maxProgress > 0 ? (progress / (float) maxProgress) : 0;
        fillRect.set(trackRect);
        // This reuses trackPaint, so the color set here stays in place until drawTicks resets it.
        applyFillColor(trackPaint);
        fillRect.top = (int) (trackRect.bottom - trackRect.height() * ratio);

        final float corner = fillRect.width() / 2;
        canvas.drawRoundRect(fillRect, corner, corner, trackPaint);
    }

    private void drawTicks(Canvas canvas) {
        try {
            trackPaint.setShader(null);
            trackPaint.setStrokeWidth(2);
            final float halfBarWidth = this.barWidth / 2;
            // Nineteen lines span the track at travelRange/18 spacing from its top, each with a
            // left and a right segment starting half a bar width outside the track; every third
            // line (i % 3 == 0, including the top and bottom) reaches a full bar width further
            // out, and the rest reach half that.
            final int lineCount = 18 + 1;
            final float lineInterval = travelRange / 18;
            final float lineMarkWidth = 2 * halfBarWidth;
            final float lineLeft = trackRect.left - halfBarWidth;
            final float lineRight = trackRect.right + halfBarWidth;
            final float lineMarkLeft = lineLeft - lineMarkWidth;
            final float lineMarkRight = lineRight + lineMarkWidth;
            final float lineLeft2 = lineLeft - lineMarkWidth / 2;
            final float lineRight2 = lineRight + lineMarkWidth / 2;
            float[] pts = new float[8];
            for (int i = 0; i < lineCount; i++) {
                pts[1] = pts[3] = pts[5] = pts[7] = i * lineInterval + trackRect.top;
                pts[0] = lineMarkLeft;
                pts[2] = lineLeft;
                pts[4] = lineRight;
                pts[6] = lineMarkRight;
                if ((i % 3) != 0) {
                    pts[0] = lineLeft2;
                    pts[6] = lineRight2;
                }
                // Ticks turn translucent white while the thumb is pressed.
                trackPaint.setColor(pressed ? 0x59FFFFFF : gridColor);
                canvas.drawLines(pts, trackPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawThumb(Canvas canvas) {
        if (thumbDrawable != null) {
            // Progress 0 puts the thumb center at the track bottom and maxProgress puts it at the
            // top, because the track is exactly travelRange tall.
            final float y = trackRect.top
                    + (1 - progress / (float) maxProgress) * travelRange;
            // touchRect serves as both the drawable bounds and the hit area for the next
            // ACTION_DOWN, centered horizontally on the track.
            touchRect.set(0, 0, (int) thumbWidth, (int) thumbHeight);
            touchRect.offsetTo(
                    (int) (trackRect.left - (thumbWidth - trackRect.width()) / 2),
                    (int) (y - thumbHeight / 2));
            thumbDrawable.setBounds(touchRect);
            thumbDrawable.setState(isEnabled() ? ColorBlendUtil.STATE_ENABLED : ColorBlendUtil.STATE_DISABLED);
            thumbDrawable.draw(canvas);
        }
    }

    private void drawValueText(Canvas canvas) {
        try {
            // The label is drawn only during a press.
            if (pressed) {
                textPaint.setColor(0xffffffff);
                if (valueText != null) {
                    final float textSize = textPaint.getTextSize();
                    final float x = getWidth() / 2.0f;
                    // The text center sits 16 px plus half the text size above the thumb, but
                    // never closer than half the text size plus 8 px to the top padding, so it
                    // stays visible when the thumb is near the top.
                    final float y = Math.max(getPaddingTop() + textSize / 2 + 8, touchRect.top
                            - 16 - textSize / 2.0f);
                    canvas.drawText(valueText, x, DensityUtil.getTextBaseline(textPaint, y), textPaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化界面显示的数值
     *
     * @param progress
     *            当前进度值
     * @param maxProgress
     *            进度条最大值
     * @return 如 "-10dB" or "15dB"
     */
    private String formatDbValue(int progress, int maxProgress) {
        // Returns null when both bounds are 0 or the range is empty or inverted, which makes
        // formatDb fall back to 0dB.
        if (minValue == 0 && maxValue == 0) {
            return null;
        }
        if (minValue >= maxValue) {
            return null;
        }
        // Linear mapping with rounding: with -15..15 and maxProgress 1000, progress 250 yields
        // -7.5, and Math.round gives -7, so the text is -7dB.
        final int dbValue = Math.round((progress / (float) maxProgress) * (maxValue - minValue)
                + minValue);
        final String result;
        if (dbValue < 0) {
            result = "-" + Math.abs(dbValue) + "dB";
        } else {
            result = dbValue + "dB";
        }
        return result;
    }

    /**
     * 格式化控件上显示的的数值
     *
     * @param progress
     *            当前进度值
     * @return 如 "0dB" or "15dB"
     */
    public String formatDb(int progress) {
        String text = formatDbValue(progress, maxProgress);
        if (text == null) {
            text = "0dB";
        }
        return text;
    }

    private void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    private void updateValueText(int progress, int maxProgress) {
        if (minValue == 0 && maxValue == 0) {
            valueText = null;
        }
        if (minValue >= maxValue) {
            valueText = null;
        }
        // Same mapping as formatDbValue, but positive values get a plus sign and no unit: progress
        // 1000 gives +15 and 500 gives 0.
        final int dbValue = Math.round((progress / (float) maxProgress) * (maxValue - minValue)
                + minValue);
        final String result;
        if (dbValue > 0) {
            result = "+" + dbValue;
        } else {
            result = String.valueOf(dbValue);
        }
        // Marks whether this update altered the label text; with about 33 progress steps per
        // displayed unit, many steps round to the same number and leave it false.
        valueChanged = !result.equals(valueText);
        valueText = result;
    }

    /**
     * A disabled view fills in fixed gray with any shader cleared.
     */
    private void applyFillColor(Paint paint) {
        if (paint != null) {
            if (isEnabled()) {
                paint.setColor(fillColor);
            } else {
                paint.setShader(null);
                paint.setColor(0xff808080);
            }
        }
    }

    //endregion

    //region Public Methods


    public String getNumberText() {
        return formatDb(progress);
    }

    public int getMarkIndex() {
        return markIndex;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public boolean hasValueChanged() {
        // Reflects only the most recent progress change made through updateProgress.
        return valueChanged;
    }

    public void setIsShowEnableTips(boolean show) {
        showEnableTips = show;
    }

    public void setMarkIndex(int index) {
        markIndex = index;
    }

    public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Kept by name because the ObjectAnimator in setProgressAnimation finds this setter
     * reflectively through the "progress" property.
     */
    @Keep
    public void setProgress(int progressValue) {
        // Clamps to 0..maxProgress and skips the update when nothing changes, so a no-op call
        // triggers no listener.
        if (progressValue < 0) {
            progressValue = 0;
        }
        if (progressValue > maxProgress) {
            progressValue = maxProgress;
        }
        if (progress != progressValue) {
            this.updateProgress(progressValue, false);
        }
    }

    public void setProgressAnimation(int value) {
        // A running animation is cancelled first, so the new target replaces the old one instead
        // of competing with it.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        if (value < 0) {
            value = 0;
        }
        if (value > maxProgress) {
            value = maxProgress;
        }
        if (progress != value) {
            // Animates from the current value over 1000 ms; each frame calls setProgress and so
            // reports fromUser false.
            progressAnimator = ObjectAnimator.ofInt(this, "progress", getProgress(), value);
            progressAnimator.setDuration(1000);
            progressAnimator.start();
        }
    }

    public void setProgressWithoutAnimation(int progress) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        this.setProgress(progress);
    }

    public void setShowEnableTips(EnableTipsListener tipsListener) {
        this.tipsListener = tipsListener;
    }

    public void setColorTheme(BaseColorTheme colorTheme) {
        if (colorTheme != null) {
            thumbDrawable = colorTheme.getStateDrawable(this.getContext());
            trackColor = colorTheme.getOutlineColor();
            fillColor = colorTheme.getThemeColor();
            gridColor = colorTheme.getMaxColor();
            // Thumb size is recomputed because the new drawable may have a different aspect ratio.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            invalidate();
        }
    }

    public void updateProgress(int progress, boolean fromUser) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        if (this.progress != progress) {
            this.progress = progress;
            // Geometry is refreshed before the label and the redraw because thumb size and
            // travelRange feed both drawing and the next drag.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            updateValueText(this.progress, maxProgress);
            invalidate();
            if (changeListener != null) {
                changeListener.onProgressChanged(this, progress, fromUser);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called by the framework on layout, and by updateProgress and setColorTheme with the
        // current size; the old sizes are not used here.
        trackWidth = w - getPaddingLeft() - getPaddingRight();
        trackHeight = h - getPaddingTop() - getPaddingBottom();
        thumbWidth = thumbBaseWidth * thumbScale;
        if (thumbDrawable != null) {
            // Height keeps the drawable's intrinsic aspect ratio at the scaled width, truncated to
            // whole pixels; without a drawable it keeps its previous value.
            thumbHeight = (int) ((float) thumbDrawable.getIntrinsicHeight() / thumbDrawable.getIntrinsicWidth() * thumbWidth);
        }
        barWidth = thumbBaseWidth;
        // Subtracting the thumb height leaves half a thumb above and below the travel, so the
        // thumb stays inside the view at both ends.
        travelRange = trackHeight - thumbHeight;
    }

    //endregion
}
