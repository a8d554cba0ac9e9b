/*
 * Draws an on-screen joystick of concentric circles (an outer ring, a middle disk and an inner
 * disk holding a draggable thumb), with four arrows in the band between the middle and inner
 * disks, and turns touches into repeated movement callbacks. onSizeChanged derives every radius
 * and the arc bounds from the view width, so drawing and hit-testing depend on it having run. On a
 * press, getDirection maps the touch to a band direction or to the thumb, which sets the per-tick
 * step (stepX, stepY) and starts repeatRunnable; that runnable reports the scaled step to the
 * listener every 30 ms. Thumb drags recompute the step from the thumb offset on each move, and
 * release or cancel stops the repeats and recentres the thumb.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlelor.library.model.color.BaseColorTheme;

import app.theme.ThemeManager;

import util.DensityUtil;
import util.DisplayUtils;

/**
 * 摇杆组件
 */
public class MyRockerView extends View {

    /**
     * Shared by the ring, disk, thumb and arrow drawing steps, so each step sets its own color and
     * style before it draws.
     */
    private final Paint paint;
    /**
     * Draws only the pressed-direction highlight; onSizeChanged sets its width to the whole band
     * between middleRadius and innerRadius.
     */
    private final Paint strokePaint;
    private final PointF center;
    private final PointF thumbCenter;
    private final Path arrowPath;

    private RectF arcRect;
    private float outerRadius;
    private float middleRadius;
    private float innerRadius;
    private float thumbRadius;
    private float strokeWidth;

    private int strokeColor;
    private int innerColor;
    private int middleColor;
    private int thumbColor;
    private int arrowColor;

    //按下的方向
    private int pressedDirection = -1;

    /**
     * Per-tick movement before scaling: plus or minus 0.08 on one axis for an arrow press, or the
     * thumb offset divided by innerRadius while the thumb is dragged (each component stays within
     * about 0.75, because the thumb centre is kept within innerRadius - thumbRadius).
     */
    private float stepX;
    private float stepY;

    //指针向量和X轴正半轴向量
    private final PointF touchVector = new PointF();
    private final PointF axisVector = new PointF();

    /**
     * Emits one movement every 30 ms from press until ACTION_UP or ACTION_CANCEL removes it. It
     * keeps rescheduling even when no listener is set.
     */
    private final Runnable repeatRunnable = new Runnable() {

        @Override
        public void run() {
            // Drops any other pending copy of this runnable, so only one repeat chain runs even if
            // it was posted twice.
            removeCallbacks(repeatRunnable);
            if (listener != null) {
                listener.onRockerMoved(stepX * scale, stepY * scale);
            }
            postDelayed(this, 30);

        }
    };

    /**
     * A field initializer runs after View's constructor, so getContext() is already set here; the
     * value is fixed for the view's lifetime and multiplies both step components.
     */
    private final float scale = DensityUtil.dpToPx(getContext(), 4) / DisplayUtils.getDensity(getContext());

    private OnRockerListener listener;

    public MyRockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Width of the outer ring; onSizeChanged subtracts it when sizing the radii.
        this.strokeWidth = DensityUtil.dpToPx(getContext(), 6);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        center = new PointF();
        thumbCenter = new PointF();
        arrowPath = new Path();
        arcRect = new RectF();

        applyTheme(ThemeManager.getInstance().getCurrentTheme());
    }

    /**
     * 计算两个向量的夹角度数
     * <p>
     *
     * @param x 指针位置
     * @param y 指针位置
     */
    private float signedAngle(float x, float y) {
        //一条边为 和中心点平齐的x正半轴拼成的向量，另一条边是现在指针位置拼成的向量
        float cxa = 100 + center.x;
        float cya = center.y;

        // The reference vector is always (100, 0), pointing right from the centre; its length only
        // needs to be nonzero.
        float dx1 = cxa - center.x;
        float dy1 = cya - center.y;
        float dx2 = x - center.x;
        float dy2 = y - center.y;
        //两个向量的模
        float mod1 = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
        float mod2 = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);
        //将弧度转换成角度
        if (mod1 * mod2 == 0) return -180.0F;
        // acos yields an unsigned angle between 0 and 180 degrees.
        float angle = (float) Math.toDegrees((float) Math.acos((dx1 * dx2 + dy1 * dy2) / (mod1 * mod2)));

        //叉乘
        touchVector.set(x - center.x, y - center.y);
        axisVector.set(cxa - center.x, cya - center.y);
        // With the axis vector (100, 0) this equals -100 * (y - center.y), so it is negative for
        // touches below the centre, because screen y grows downward.
        float cross = touchVector.x * axisVector.y - touchVector.y * axisVector.x;

        // Example: a touch straight above the centre gives acos(0) = 90 with a positive cross, so
        // 90; a touch straight below gives -90.
        return cross < 0 ? -angle : angle;
    }

    /**
     * Returns -1 for no action and 5 for the thumb. For touches in the band between innerRadius
     * and middleRadius it returns 0, 2, 3 or 4 for left, up, right or down.
     */
    private int getDirection(float x, float y) {
        //外部位置无效
        if (!isWithinRadius(x, y, middleRadius)) {
            return -1;
        } else if (isWithinRadius(x, y, innerRadius)) {
            if (isInThumb(x, y)) {
                return 5;
            }
            return -1;
        }
        float angle = signedAngle(x, y);
        // Each direction owns a 90-degree sector centred on its axis: for example, 100 degrees
        // (above, slightly left) falls through to up, and -30 (slightly below right) is right.
        if (angle < -135.0F || angle > 135) {
            return 0;
        } else if (angle < -45.0F) {
            return 4;
        } else if (angle < 45.0F) {
            return 3;
        }
        return 2;
    }

    private void moveThumb(float x, float y) {
        float dx = x - center.x;
        float dy = y - center.y;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        // The sign flip makes the angle negative above the centre, so the cos and sin below point
        // back along the touch direction in screen coordinates.
        double angle = Math.acos(dx / len) * ((y < center.y) ? -1 : 1);
        // The thumb follows the finger while it fits wholly inside the inner disk. Otherwise it is
        // pinned to the circle of radius innerRadius - thumbRadius along the touch direction,
        // truncated to whole pixels: with innerRadius 56 and thumbRadius 14, a touch 100 px to the
        // right puts the thumb 42 px right.
        if (len + thumbRadius <= innerRadius) {
            thumbCenter.set(x, y);
        } else {
            int dotX = (int) (center.x + (innerRadius - thumbRadius) * Math.cos(angle));
            int dotY = (int) (center.y + (innerRadius - thumbRadius) * Math.sin(angle));

            thumbCenter.set(dotX, dotY);
        }
    }

    private void drawPressedArc(Canvas canvas) {
        //left 0, up 2, right 3, down 4

        if (pressedDirection == -1) {
            return;
        }
        // drawArc counts degrees clockwise from the right, so each 90-degree sweep is centred on
        // its direction: 135 to 225 on the left, 225 to 315 on top, 315 to 45 on the right and 45
        // to 135 at the bottom. The thumb state 5 draws no arc.
        if (pressedDirection == 0) {
            canvas.drawArc(arcRect, 135, 90, false, strokePaint);
        } else if (pressedDirection == 2) {
            canvas.drawArc(arcRect, 225, 90, false, strokePaint);
        } else if (pressedDirection == 3) {
            canvas.drawArc(arcRect, 315, 90, false, strokePaint);
        } else if (pressedDirection == 4) {
            canvas.drawArc(arcRect, 45, 90, false, strokePaint);
        }
    }

    private void drawArrows(Canvas canvas) {

        paint.setColor(arrowColor);
        paint.setStyle(Paint.Style.FILL);

        // The band between middleRadius and innerRadius is split into quarters. Each arrow's tip
        // sits half a band in from the padded edge, its base three quarters in, and the base
        // half-width is a sixth of the band. Example: a 40 px band gives the tip at 20 px, the
        // base at 30 px and a half-width of about 6.7 px.
        float arch = (middleRadius - innerRadius) / 4;
        float padding = (middleRadius - innerRadius) / 2 - arch;
        float length = arch * 2;
        float width = length / 3;

        // Order is left, up, right, down; each arrow is measured from the matching padded edge of
        // the view and centred on the centre line.
        for (int i = 0; i < 4; i++) {
            arrowPath.reset();
            if (i == 0) {
                arrowPath.moveTo(getPaddingLeft() + arch + padding, center.y);

                arrowPath.lineTo(getPaddingLeft() + length + padding, center.y - width);

                arrowPath.lineTo(getPaddingLeft() + length + padding, center.y + width);

                canvas.drawPath(arrowPath, paint);
            } else if (i == 1) {
                arrowPath.moveTo(center.x, getPaddingTop() + arch + padding);

                arrowPath.lineTo(center.x + width, getPaddingTop() + length + padding);

                arrowPath.lineTo(center.x - width, getPaddingTop() + length + padding);

                canvas.drawPath(arrowPath, paint);
            } else if (i == 2) {
                arrowPath.moveTo(getWidth() - getPaddingRight() - arch - padding, center.y);

                arrowPath.lineTo(getWidth() - getPaddingRight() - length - padding, center.y - width);

                arrowPath.lineTo(getWidth() - getPaddingRight() - length - padding, center.y + width);

                canvas.drawPath(arrowPath, paint);
            } else {
                arrowPath.moveTo(center.x, getHeight() - getPaddingBottom() - arch - padding);

                arrowPath.lineTo(center.x + width, getHeight() - getPaddingBottom() - length - padding);

                arrowPath.lineTo(center.x - width, getHeight() - getPaddingBottom() - length - padding);

                canvas.drawPath(arrowPath, paint);
            }
        }
    }

    /**
     * Tests the thumb's bounding square, so the corners just outside the circle also count as
     * hits.
     */
    private boolean isInThumb(float x, float y) {
        return x >= thumbCenter.x - thumbRadius && x <= thumbCenter.x + thumbRadius && y >= thumbCenter.y - thumbRadius && y <= thumbCenter.y + thumbRadius;
    }

    private boolean isWithinRadius(float x, float y, float radius) {
        // Distances are truncated to whole pixels before and after the square root, so a point
        // 56.9 px straight out passes a 56 px radius.
        int distX = (int) Math.abs(center.x - x);
        int distY = (int) Math.abs(center.y - y);
        int dist = (int) Math.sqrt(Math.pow(distX, 2) + Math.pow(distY, 2));

        return dist <= radius;
    }

    /**
     * Only stores colors; nothing is redrawn until the next invalidate. The getThemeColor value is
     * used directly as the ARGB thumb color.
     */
    public void applyTheme(BaseColorTheme colorTheme) {
        boolean isDark = colorTheme.isDark();
        // strokeColor colors the outer ring through paint, not strokePaint.
        strokeColor = isDark ? 0x14FFFFFF : 0x14000000;
        middleColor = isDark ? 0x14000000 : 0x1AFFFFFF;
        innerColor = isDark ? 0x40FFFFFF : 0x0D000000;
        thumbColor = colorTheme.getThemeColor();
        arrowColor = 0xFFFFFFFF;
        // strokePaint is used only for the pressed-direction arc, so this sets the highlight
        // color.
        strokePaint.setColor(isDark ? 0x14000000 : 0x1A000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are drawn back to front: ring, middle disk, inner disk, thumb, then the arrows
        // and the pressed arc on top.
        super.onDraw(canvas);

        // outer
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        // Drawn at outerRadius with strokeWidth, the ring's inner edge lands exactly at
        // middleRadius = outerRadius - strokeWidth / 2, so the middle disk meets it.
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(center.x, center.y, outerRadius, paint);

        // middle
        paint.setColor(middleColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(center.x, center.y, middleRadius, paint);

        // background
        paint.setColor(innerColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(center.x, center.y, innerRadius, paint);

        // thumb
        paint.setColor(thumbColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(thumbCenter.x, thumbCenter.y, thumbRadius, paint);

        drawArrows(canvas);
        drawPressedArc(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Forces a square at the smaller measured side and re-measures with EXACTLY, so
        // onSizeChanged receives equal w and h.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        int measureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(measureSpec, measureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center.set(w / 2f, h / 2f);
        // Resizing recentres the thumb and drops any drag offset.
        thumbCenter.set(center.x, center.y);

        // Only w and the horizontal padding size the radii, which relies on the square from
        // onMeasure. Example: w 200, no padding and strokeWidth 6 give outerRadius 97,
        // middleRadius 94, innerRadius 56.4, thumbRadius 14.1 and a band of 37.6.
        outerRadius = (w - getPaddingLeft() - getPaddingRight() - strokeWidth) / 2;
        middleRadius = outerRadius - strokeWidth / 2;
        innerRadius = middleRadius * 3 / 5;
        thumbRadius = innerRadius / 4;

        strokePaint.setStrokeWidth(middleRadius - innerRadius);

        // arcRect's radius works out to middleRadius minus half the band, the band's midline, so a
        // stroke as wide as the band fills it from innerRadius to middleRadius.
        float padding = (middleRadius - innerRadius) / 2;
        arcRect.set(getPaddingLeft() + strokeWidth + padding,
                getPaddingTop() + strokeWidth + padding,
                w - getPaddingRight() - strokeWidth - padding,
                h - getPaddingBottom() - strokeWidth - padding);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view declines only the initial down, so none of that gesture arrives; a
        // gesture already under way when the view is disabled is still handled.
        if (!isEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (listener != null) {
                    // Touch state is reported for every press, including presses that hit no
                    // direction.
                    listener.onTouchStateChanged(this, true);
                }
                pressedDirection = getDirection(event.getX(), event.getY());
                // Direction 5 leaves stepX and stepY unchanged here; the fall-through into
                // ACTION_MOVE sets them synchronously, before the posted runnable first runs.
                if (pressedDirection != -1) {
                    if (pressedDirection == 0) {
                        stepX = -.08f;
                        stepY = 0;
                    } else if (pressedDirection == 2) {
                        stepX = 0;
                        stepY = -.08f;
                    } else if (pressedDirection == 3) {
                        stepX = .08f;
                        stepY = 0;
                    } else if (pressedDirection == 4) {
                        stepX = 0;
                        stepY = .08f;
                    }
                    removeCallbacks(repeatRunnable);
                    // Posting defers the first emission past this touch call; the removal just
                    // before keeps a single chain.
                    post(repeatRunnable);
                    invalidate();
                }
                // continue to ACTION_MOVE
            }
            case MotionEvent.ACTION_MOVE: {
                // Only a thumb press drags; an arrow press keeps its fixed step for the whole
                // gesture. Example: the thumb pinned 42 px right with innerRadius 56 gives stepX
                // 0.75.
                if (pressedDirection == 5) {
                    moveThumb(event.getX(), event.getY());
                    invalidate();
                    stepX = (thumbCenter.x - center.x) / innerRadius;
                    stepY = (thumbCenter.y - center.y) / innerRadius;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (listener != null) {
                    listener.onTouchStateChanged(this, false);
                }
                // Stops the repeats and redraws to clear the pressed arc; a press that hit nothing
                // has nothing to stop.
                if (pressedDirection != -1) {
                    if (pressedDirection == 5) {
                        thumbCenter.set(center.x, center.y);
                        invalidate();
                    }
                    pressedDirection = -1;
                    removeCallbacks(repeatRunnable);
                    invalidate();
                }
                break;
            }
        }

        // Consumes every event it receives, so the rest of the gesture stays with this view.
        return true;
    }

    public void setOnCallBackListener(OnRockerListener listener) {
        this.listener = listener;
    }

    public interface OnRockerListener {

        public void onTouchStateChanged(MyRockerView rockerView, boolean touched);

        /**
         * Receives stepX and stepY multiplied by scale, once per repeat tick while a direction or
         * the thumb is held.
         */
        public void onRockerMoved(float x, float y);

    }

}
