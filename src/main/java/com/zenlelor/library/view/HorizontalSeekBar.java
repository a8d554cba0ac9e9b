/*
 * Draws a seek bar with values 0 to 100 that lies horizontally or vertically, chosen by the
 * orientation attribute, and lets the user drag its thumb. Sizes, the thumb drawable and the
 * colors come from the current theme, at construction or later through setStyleType. onSizeChanged
 * turns these and the progress into three shared rectangles (track, fill and thumb bounds), and
 * onDraw paints them in that order. Drags, setProgress and the animation all pass through
 * updateProgress, which clamps the value, recomputes the rectangles and invalidates.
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

import androidx.annotation.Keep;

import app.ids.AttrIds;
import app.theme.ThemeManager;

import com.zenlelor.library.model.color.BaseColorTheme;

import util.ColorBlendUtil;

public class HorizontalSeekBar extends View {

    // orientation 属性取值：1 为水平，其他为竖直
    private static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Kept so that setStyleType can load the thumb drawable after construction.
     */
    private Context context;
    /**
     * Pixel bounds of the unrotated thumb in view coordinates, recomputed by onSizeChanged; used
     * both for drawing and for the touch hit test.
     */
    private final Rect thumbBounds = new Rect();
    /**
     * Point where the current drag step began; it only moves when a step changes progress, so
     * small moves add up.
     */
    private final PointF lastTouch;
    private final RectF trackRect = new RectF();
    /**
     * Copy of trackRect, cut back to the filled part.
     */
    private final RectF progressRect = new RectF();
    /**
     * Set on ACTION_DOWN only when the touch lands on the thumb; it gates drag handling and is
     * what isPressed reports.
     */
    private boolean pressed;
    private int progress;
    private final int maxValue = 100;
    private int thumbWidth;
    private int thumbHeight;
    private Paint paint;
    private int trackThickness; // 轨道像素宽度
    private float thicknessRatio; // 滑块宽度和轨道厚度的比例
    private int progressColor; // 进度颜色
    private int trackColor; // 轨道颜色
    private Drawable thumb;
    private int orientation;
    /**
     * Running progress animation, cancelled before a new one starts.
     */
    private ObjectAnimator animator;

    public HorizontalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lastTouch = new PointF();
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.SeekBarStyleable);
            // Without attrs the field stays 0, which is not ORIENTATION_HORIZONTAL, so the bar
            // lays out vertically.
            orientation = array.getInt(AttrIds.orientation, ORIENTATION_HORIZONTAL);
            array.recycle();
        }
        // Runs even without attrs, because drawing needs the paint and theme values set here.
        initTheme(context);
    }

    /**
     * Reads the thumb, track thickness, thumb ratio and both colors from the singleton theme, and
     * creates the one paint that all draw steps share.
     */
    protected void initTheme(Context context) {
        this.context = context;
        BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
        thumb = theme.getStateDrawable(context);
        trackThickness = theme.getCornerRadius(context);
        thicknessRatio = theme.getStrokeWidth(context);
        progressColor = theme.getThemeColor();
        trackColor = theme.getOutlineColor();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Only the axis along the track is tested; on a horizontal bar a touch at any height within
     * the thumb's horizontal span counts as a hit.
     */
    private boolean isTouchOnThumb(MotionEvent e) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            return e.getX() >= thumbBounds.left && e.getX() <= thumbBounds.right;
        } else {
            return e.getY() >= thumbBounds.top && e.getY() <= thumbBounds.bottom;
        }
    }

    /**
     * Turns finger movement into whole progress steps of track length / 100 pixels each. For
     * example, on a 400 px horizontal track, dx = 10 gives 1000 / 400 = 2.5, truncated to 2. dx =
     * 3 gives 0.75, truncated to 0, so it returns false, and the caller keeps the old start point
     * so the next move is measured from it.
     */
    private boolean handleDrag(float dx, float dy) {
        float scaledMove;
        float trackLength;
        if (orientation == ORIENTATION_HORIZONTAL) {
            scaledMove = dx * 100;
            trackLength = trackRect.width();
        } else {
            // dy is negated because screen y grows downward, so dragging up increases progress.
            scaledMove = -dy * 100;
            trackLength = trackRect.height();
        }
        // 拖动距离按轨道长度换算为进度增量
        int delta = (int) (scaledMove / trackLength);
        if (delta != 0) {
            updateProgress(progress + delta, true);
            return true;
        }
        return false;
    }

    protected void drawProgress(Canvas canvas) {
        // At 0 nothing is drawn, so no rounded stub shows at the start of the track.
        if (progress > 0) {
            if (isEnabled()) {
                paint.setColor(progressColor);
            } else {
                // A disabled bar fills with the theme's text color for the current mode.
                paint.setColor(ThemeManager.getInstance().getCurrentTheme().getTextColorForMode());
            }
            float cornerRadius = (float) trackThickness / 2;
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);
        }
    }

    protected void drawTrack(Canvas canvas) {
        // The paint is shared, so any shader is cleared before the flat track color is set.
        paint.setShader(null);
        paint.setColor(trackColor);
        float cornerRadius = (float) trackThickness / 2;
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, paint);
    }

    protected void drawThumb(Canvas canvas) {
        if (thumb != null) {
            // The vertical bar draws the thumb as it is; the state set below lets a state drawable
            // pick its enabled or disabled image.
            if (orientation != ORIENTATION_HORIZONTAL) {
                thumb.setBounds(thumbBounds);
                thumb.setState(isEnabled() ? ColorBlendUtil.STATE_ENABLED : ColorBlendUtil.STATE_DISABLED);
                thumb.draw(canvas);
            } else {
                canvas.save();
                // 水平方向时滑块图片绕中心旋转 90 度绘制
                canvas.rotate(90, thumbBounds.left + thumbBounds.width() / 2f, thumbBounds.top + thumbBounds.height() / 2f);
                thumb.setBounds(thumbBounds);
                thumb.setState(isEnabled() ? ColorBlendUtil.STATE_ENABLED : ColorBlendUtil.STATE_DISABLED);
                thumb.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Clamps to 0..maxValue and acts only on a real change.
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
            // with the current size; without this the bar would not move until the next resize.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return maxValue;
    }

    /**
     * Reports this view's drag flag rather than the View's own pressed state.
     */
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

    /**
     * Thumb width is trackThickness * thicknessRatio, truncated; height follows the drawable's
     * aspect ratio. For example, thickness 8 and ratio 2.5 give 20, and a 40 x 60 drawable gives
     * height 30.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        thumbWidth = thumbHeight = (int) (trackThickness * thicknessRatio);
        if (thumb != null) {
            thumbHeight = (int) ((thumb.getIntrinsicHeight() / (float) thumb.getIntrinsicWidth()) * thumbWidth);
        }
        float trackWidth;
        float trackHeight;
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The thumb's height lies along a horizontal track because it is drawn rotated, so
            // that much length is taken off. For example, width 300 with no padding gives a 270 px
            // track, centered from x 15 to 285.
            trackWidth = width - getPaddingLeft() - getPaddingRight() - thumbHeight;
            trackHeight = trackThickness;
        } else {
            trackWidth = trackThickness;
            trackHeight = height - getPaddingTop() - getPaddingBottom() - thumbHeight;
        }
        trackRect.set(0, 0, trackWidth, trackHeight);
        trackRect.offset((width - trackWidth) / 2, (height - trackHeight) / 2);

        float percent = progress / 100f;
        progressRect.set(trackRect);
        if (orientation == ORIENTATION_HORIZONTAL) {
            // Continuing the example, progress 50 puts the fill's right edge at 15 + 135 = 150.
            progressRect.right = (int) (trackRect.left + (trackRect.width() * percent));
        } else {
            // The vertical fill grows up from the bottom, so its top moves down by the unfilled
            // share.
            progressRect.top = (int) (trackRect.top + (trackRect.height() * (1 - percent)));
        }

        thumbBounds.set(0, 0, thumbWidth, thumbHeight);
        int thumbLeft;
        float thumbTop;
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The thumb is centered on the fill's end: 150 - 20 / 2 = 140 in the example.
            thumbLeft = (int) (progressRect.right - (thumbWidth / 2f));
            thumbTop = (height - getPaddingTop() - getPaddingBottom() - thumbHeight) / 2f;
        } else {
            thumbLeft = (int) ((width - getPaddingLeft() - getPaddingRight() - thumbWidth) / 2f);
            thumbTop = progressRect.top - (thumbHeight / 2f);
        }

        thumbBounds.offset(thumbLeft, (int) thumbTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        // While enabled, every event returns true, so the view keeps getting the gesture even when
        // the down missed the thumb.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = isTouchOnThumb(event);
                if (pressed) {
                    lastTouch.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 拖动
                if (pressed) {
                    float dx = event.getX() - lastTouch.x;
                    float dy = event.getY() - lastTouch.y;
                    // lastTouch moves only when progress changed, so sub-step movement is kept for
                    // the next move.
                    if (handleDrag(dx, dy)) {
                        lastTouch.set(event.getX(), event.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
        }

        return true;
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
     * Cancels any running animation, then animates from the current value to the clamped target
     * over 1000 ms through setProgress; no animation starts when the value already matches.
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
            animator.setDuration(1000);
            animator.start();
        }
    }

    /**
     * Swaps in another theme's values using the stored context, then recomputes the layout and
     * redraws, since the sizes feed every rectangle.
     */
    public void setStyleType(BaseColorTheme theme) {
        thumb = theme.getStateDrawable(context);
        trackThickness = theme.getCornerRadius(context);
        thicknessRatio = theme.getStrokeWidth(context);
        progressColor = theme.getThemeColor();
        trackColor = theme.getOutlineColor();
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {

    }


    //***************************************Listener***************************************
    public interface OnSeekBarChangeListener {

    }
}
