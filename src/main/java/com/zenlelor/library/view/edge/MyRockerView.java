/*
 * Draws a round joystick: a stroked outer circle, a filled ring carrying four arrows, an inner
 * disc and a knob in the theme colour. A touch-down is classified by directionAt: in the band
 * between the inner disc and the ring edge it picks left, up, right or down and sets a fixed
 * velocity of 0.08 along that axis; on the knob it starts a drag, during which moveKnob keeps the
 * knob inside the inner disc and the velocity is the knob's offset divided by the inner radius.
 * Release clears the direction, stops repeatRunnable and recentres a dragged knob. onSizeChanged
 * derives every radius from the width, and onMeasure forces a square.
 */
package com.zenlelor.library.view.edge;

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

import util.DisplayUtils;
import util.DensityUtil;

public class MyRockerView extends View {
    private Paint paint;
    private Paint arcPaint;
    private float outerRadius;
    private float ringRadius;
    private float innerRadius;
    private float knobRadius;
    // -1 none, 0 left, 2 up, 3 right, 4 down, 5 dragging the knob
    private int direction = -1;
    private float velocityX;
    private float velocityY;
    private int outerColor;
    private int ringColor;
    private int innerColor;
    private int knobColor;
    private int arrowColor;
    private final PointF center = new PointF();
    private final PointF knobPosition = new PointF();
    private final Path arrowPath = new Path();
    private final PointF touchVector = new PointF();
    private final PointF axisVector = new PointF();
    /**
     * While a press is active this reposts itself every 30 ms; removing pending copies first, here
     * and in onTouchEvent, keeps a single copy queued.
     */
    private final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            MyRockerView.this.removeCallbacks(this);
            postDelayed(this, 30);
        }
    };
    private RectF arcRect = new RectF();
    private final float strokeScale = (float) DensityUtil.dpToPx(getContext(), 4.0f) / DisplayUtils.getScreenWidth(getContext());
    /**
     * ringStroke is 6 dp in pixels; it is the stroke width of the outer circle and sets the insets
     * of the ring and the arc rectangle.
     */
    private float ringStroke = DensityUtil.dpToPx(getContext(), 6.0f);

    public static interface OnCallBackListener {
    }

    public MyRockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        this.arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arcPaint.setStyle(Paint.Style.STROKE);
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
    }

    /**
     * Returns the angle in degrees between the touch and the positive x axis through the centre,
     * found with the dot product against a reference vector 100 px to the right; the cross-product
     * sign makes points above the centre positive. A touch straight above gives 90, straight below
     * gives -90, and straight left gives 180.
     */
    private float angleAt(float x, float y) {
        PointF axisPoint = new PointF(center.x + 100f, center.y);
        PointF touchPoint = new PointF(x, y);
        float dx1 = touchPoint.x - center.x;
        float dy1 = touchPoint.y - center.y;
        float dx2 = axisPoint.x - center.x;
        float dy2 = axisPoint.y - center.y;
        float dotProduct = dx1 * dx2 + dy1 * dy2;
        float magnitude = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1) * (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);

        // The magnitude is zero only when the touch is exactly at the centre.
        if (magnitude == 0) return -180;

        float angle = (float) Math.toDegrees((float) Math.acos(dotProduct / magnitude));
        touchVector.set(x - center.x, y - center.y);
        axisVector.set(axisPoint.x - center.x, axisPoint.y - center.y);
        return (touchVector.x * axisVector.y - touchVector.y * axisVector.x < 0) ? -angle : angle;
    }

    private int directionAt(float x, float y) {
        int direction = -1;
        if (!isWithinRadius(x, y, ringRadius)) {
            return direction;
        }
        // Inside the inner disc only the knob can be grabbed; any other point there gives -1.
        if (isWithinRadius(x, y, innerRadius)) {
            if (isKnobHit(x, y)) {
                direction = 5;
            }
            return direction;
        }

        float angle = angleAt(x, y);
        // Beyond ±135 degrees is left, -135 to -45 is down, -45 to 45 is right and 45 to 135 is
        // up; a touch 100 px right and 20 px up is about 11 degrees, so it maps to right (3).
        if (angle < -135 || angle > 135) {
            return 0;
        } else {
            if (angle < -45) {
                return 4;
            } else if (angle < 45) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    private void moveKnob(float x, float y) {
        float dx = x - center.x;
        float dy = y - center.y;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        // acos gives 0 to π, and the sign taken from whether the point is above the centre
        // restores the full direction. Points within innerRadius - knobRadius are used as they
        // are, and others are pulled onto that circle so the knob's edge stays inside the inner
        // disc: with innerRadius 60 and knobRadius 15, a touch 100 px to the right puts the knob
        // 45 px right of centre.
        double angle = Math.acos(dx / distance) * (y < center.y ? -1 : 1);
        if (distance + knobRadius <= innerRadius) {
            knobPosition.set(x, y);
        } else {
            int knobX = (int) (center.x + (innerRadius - knobRadius) * Math.cos(angle));
            int knobY = (int) (center.y + (innerRadius - knobRadius) * Math.sin(angle));
            knobPosition.set(knobX, knobY);
        }
    }

    private void drawDirectionArc(Canvas canvas) {
        switch (direction) {
            // Each arc is a 90-degree sweep centred on its arrow, in canvas angles where 0 points
            // right and angles grow clockwise, so left covers 135 to 225; a knob drag (5) draws no
            // arc.
            case 0:
                canvas.drawArc(arcRect, 135, 90, false, arcPaint);
                break;
            case 2:
                canvas.drawArc(arcRect, 225, 90, false, arcPaint);
                break;
            case 3:
                canvas.drawArc(arcRect, 315, 90, false, arcPaint);
                break;
            case 4:
                canvas.drawArc(arcRect, 45, 90, false, arcPaint);
                break;
        }
    }

    private void drawArrows(Canvas canvas) {
        paint.setColor(arrowColor);
        paint.setStyle(Paint.Style.FILL);

        // Arrow height is a third of the band width. Each triangle has its tip one arrowHeight in
        // from the padding edge and its base one more arrowHeight inward, so it points outward.
        float arrowHeight = (ringRadius - innerRadius) / 3;
        float arrowWidth = 2 * arrowHeight / 3f;
        for (int i = 0; i < 4; ++i) {
            arrowPath.reset();
            if (i == 0) {
                arrowPath.moveTo(getPaddingLeft() + arrowHeight, center.y);
                arrowPath.lineTo(getPaddingLeft() + 2 * arrowHeight, center.y - arrowWidth);
                arrowPath.lineTo(getPaddingLeft() + 2 * arrowHeight, center.y + arrowWidth);
                canvas.drawPath(arrowPath, paint);
            } else if (i == 1) {
                arrowPath.moveTo(center.x, getPaddingTop() + arrowHeight);
                arrowPath.lineTo(center.x + arrowWidth, getPaddingTop() + 2 * arrowHeight);
                arrowPath.lineTo(center.x - arrowWidth, getPaddingTop() + 2 * arrowHeight);
                canvas.drawPath(arrowPath, paint);
            } else if (i == 2) {
                arrowPath.moveTo(getWidth() - getPaddingRight() - arrowHeight, center.y);
                arrowPath.lineTo(getWidth() - getPaddingRight() - 2 * arrowHeight, center.y - arrowWidth);
                arrowPath.lineTo(getWidth() - getPaddingRight() - 2 * arrowHeight, center.y + arrowWidth);
                canvas.drawPath(arrowPath, paint);
            } else {
                arrowPath.moveTo(center.x, getHeight() - getPaddingBottom() - arrowHeight);
                arrowPath.lineTo(center.x + arrowWidth, getHeight() - getPaddingBottom() - 2 * arrowHeight);
                arrowPath.lineTo(center.x - arrowWidth, getHeight() - getPaddingBottom() - 2 * arrowHeight);
                canvas.drawPath(arrowPath, paint);
            }
        }
    }

    private boolean isKnobHit(float x, float y) {
        // The hit test uses the knob's square bounding box, so touches in the corners just outside
        // the circle also count.
        return x >= knobPosition.x - knobRadius &&
                x <= knobPosition.x + knobRadius &&
                y >= knobPosition.y - knobRadius &&
                y <= knobPosition.y + knobRadius;
    }

    private boolean isWithinRadius(float x, float y, float radius) {
        // Offsets and distance are truncated to int, so the test is coarse by under a pixel; a
        // point 60.9 px right of centre passes for radius 60.
        int dx = (int) Math.abs(center.x - x);
        int dy = (int) Math.abs(center.y - y);
        return (int) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)) <= radius;
    }

    public void applyTheme(BaseColorTheme theme) {
        boolean isDark = theme.isDark();
        // These only set fields and the arc paint without invalidating, so the new colours show on
        // the next draw.
        outerColor = isDark ? 0x14FFFFFF : 0x14000000;
        ringColor = isDark ? 0x14000000 : 0x40FFFFFF;
        innerColor = isDark ? 0x40FFFFFF : 0x0D000000;
        knobColor = theme.getThemeColor();
        arrowColor = isDark ? 0xFFFFFFFF : 0x1A000000;
        // 根据主题设置方向弧线颜色
        arcPaint.setColor(isDark ? 0x14000000 : 0x1A000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制外圈
        paint.setColor(outerColor);
        // The shared paint is reset for each shape, and later shapes cover earlier ones, so the
        // arrows and the direction arc end up on top.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringStroke);
        canvas.drawCircle(center.x, center.y, outerRadius, paint);

        // 绘制圆环
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(center.x, center.y, ringRadius, paint);

        // 绘制内圈
        paint.setColor(innerColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(center.x, center.y, innerRadius, paint);

        // 绘制旋钮
        paint.setColor(knobColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(knobPosition.x, knobPosition.y, knobRadius, paint);

        drawArrows(canvas);
        drawDirectionArc(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures twice: first with the parent's specs to learn the offered size, then with an
        // exact square of the smaller side.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        int measureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(measureSpec, measureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center.set(w / 2.0f, h / 2.0f);
        // The knob is recentred on every size change. With w 300, no padding and ringStroke 18 px:
        // outerRadius 141, ringRadius 132, innerRadius 79.2, knobRadius 19.8 and arc stroke 52.8.
        knobPosition.set(center.x, center.y);
        // The outer stroke is centred on outerRadius, so its outer edge reaches the left and right
        // padding edges; only the width is used, which relies on the square from onMeasure.
        outerRadius = ((w - getPaddingLeft() - getPaddingRight()) - ringStroke) / 2.0f;
        ringRadius = outerRadius - (ringStroke / 2.0f);
        innerRadius = ringRadius * 3.0f / 5.0f;
        knobRadius = innerRadius / 4.0f;
        arcPaint.setStrokeWidth(ringRadius - innerRadius);
        float arcInset = (ringRadius - innerRadius) / 2;
        // The inset puts the arc on the middle radius of the band: for the 300 px example the arc
        // radius is 150 - 44.4 = 105.6, which is (132 + 79.2) / 2.
        arcRect.set(getPaddingLeft() + ringStroke + arcInset, getPaddingTop() + ringStroke + arcInset, w - getPaddingRight() - ringStroke - arcInset, h - getPaddingBottom() - ringStroke - arcInset);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            if (direction != -1) {
                if (direction == 5) {
                    // 回到中心点
                    knobPosition.set(center.x, center.y);
                    invalidate();
                }
                direction = -1;
                removeCallbacks(repeatRunnable);
                invalidate();
            }
            return true;
        } else if (action == MotionEvent.ACTION_DOWN) {
            direction = directionAt(event.getX(), event.getY());
            // Each arrow direction sets a fixed unit-free speed on one axis; a knob press (5) also
            // starts repeatRunnable, and its velocity is set below.
            if (direction != -1) {
                if (direction == 0) {
                    velocityX = -0.08f;
                    velocityY = 0;
                } else if (direction == 2) {
                    velocityX = 0;
                    velocityY = -0.08f;
                } else if (direction == 3) {
                    velocityX = 0.08f;
                    velocityY = 0;
                } else if (direction == 4) {
                    velocityX = 0;
                    velocityY = 0.08f;
                }
                removeCallbacks(repeatRunnable);
                post(repeatRunnable);
                invalidate();
            }
        } else if (action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        if (direction == 5) {
            moveKnob(event.getX(), event.getY());
            invalidate();
            // Velocity is the knob's offset as a fraction of innerRadius, so it reaches at most
            // 0.75 on an axis; a knob pinned 45 px right with innerRadius 60 gives velocityX 0.75.
            velocityX = (knobPosition.x - center.x) / innerRadius;
            velocityY = (knobPosition.y - center.y) / innerRadius;
        }
        return true;
    }

    public void setOnCallBackListener(OnCallBackListener listener) {
    }
}
