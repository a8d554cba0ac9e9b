/*
 * Draws a rotary control as a thumb drawable turned to the progress angle, inside a stroked arc: a
 * full track arc first, then a progress arc over it. The progress arc uses a sweep gradient when
 * gradientColors are set and the view is enabled, and a solid color otherwise. onSizeChanged
 * places a square bounds for the thumb and grows it into arcBounds, so the stroke runs just
 * outside the thumb.
 */
package com.zenlelor.library.view.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

import util.ColorBlendUtil;

public class RotateLineView extends RotateViewBase
{

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds;

    public RotateLineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The superclass constructor has already read strokeWidth, so the paint can take it here.
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        arcBounds = new RectF();
    }

    private void drawArcs(Canvas canvas)
    {
        float progressOnAngle = arcSweepAngle * progress / MAX_PROGRESS;
        // 画track
        paint.setShader(null);
        paint.setColor(trackColor);
        canvas.drawArc(arcBounds, arcStartAngle, arcSweepAngle, false, paint);

        // 画进度
        if (isEnabled())
        {
            if (gradientColors != null)
            {
                setPaintShader(paint);
            } else
            {
                paint.setShader(null);
                paint.setColor(progressColor);
            }
        } else
        {
            paint.setShader(null);
            paint.setColor(disabledColor);
        }
        if (rtl)
        {
            // RTL starts at the arc's far end, -210 + 240 = 30°, and sweeps backwards by the
            // progress angle.
            canvas.drawArc(arcBounds, arcStartAngle + arcSweepAngle, -progressOnAngle, false, paint);
        } else
        {
            canvas.drawArc(arcBounds, arcStartAngle, progressOnAngle, false, paint);
        }
    }

    private void drawThumb(Canvas canvas)
    {
        float progressOnAngle = (arcSweepAngle * progress / MAX_PROGRESS);
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        if (rtl)
        {
            // Progress 100 leaves the thumb unturned, 0 gives -120° and 200 gives +120°, with the
            // sign flipped for RTL.
            progressOnAngle = -(progressOnAngle - 120);
        } else
        {
            progressOnAngle -= 120;
        }
        canvas.save();
        canvas.rotate(progressOnAngle, centerX, centerY);
        if (thumbDrawable != null)
        {
            thumbDrawable.setState(isEnabled() ? ColorBlendUtil.STATE_ENABLED : ColorBlendUtil.STATE_DISABLED);
            thumbDrawable.setBounds(bounds);
            thumbDrawable.draw(canvas);
        }
        canvas.restore();
    }

    private void setPaintShader(Paint paint)
    {
        if (paint != null)
        {
            // Null positions spread the colors evenly around the full circle.
            Shader rgbShader = new SweepGradient(arcBounds.centerX(), arcBounds.centerY(), gradientColors, null);
            Matrix matrix = new Matrix();
            // Turning the gradient 90° moves its seam to the bottom. That point lies in the arc's
            // gap between 30° and 150°, so the seam is never stroked.
            matrix.setRotate(90f, arcBounds.centerX(), arcBounds.centerY());
            rgbShader.setLocalMatrix(matrix);
            paint.setShader(rgbShader);
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        // The thumb goes first, so the arcs paint over it.
        drawThumb(canvas);
        drawArcs(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST && thumbDrawable != null)
        {
            // A wrap_content width leaves stroke and spacing on both sides of the thumb; the
            // height leaves them only above it.
            int desiredWidth = thumbDrawable.getIntrinsicWidth() + (strokeWidth + spacing) * 2 + getPaddingLeft() + getPaddingRight();
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (parentWidth > 0 && desiredWidth > parentWidth)
            {
                desiredWidth = parentWidth;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY);
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST && thumbDrawable != null)
        {
            int desiredHeight = thumbDrawable.getIntrinsicHeight() + strokeWidth + spacing + getPaddingTop() + getPaddingBottom();
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (parentHeight > 0 && desiredHeight > parentHeight)
            {
                desiredHeight = parentHeight;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // For a 300 by 280 view with no padding, stroke 10 and spacing 6: min(300 - 32, 280 - 16)
        // = 264.
        int diameter = Math.min(w - getPaddingLeft() - getPaddingRight() - (strokeWidth + spacing) * 2, h - getPaddingTop() - getPaddingBottom() - (strokeWidth + spacing));
        bounds.set(0, 0, diameter, diameter);
        int left = w / 2 - diameter / 2;
        // Top = (280 - 16 - 264) / 2 + 16 = 16, which leaves the stroke band above the circle.
        int top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - (strokeWidth + spacing) - diameter) / 2 + strokeWidth + spacing;
        bounds.offsetTo(left, top);
        arcBounds.set(bounds);
        float inset = strokeWidth / 2f + spacing;
        // Growing by 5 + 6 = 11 puts the stroke's center line there, so its inner edge lies
        // exactly spacing away from the thumb.
        arcBounds.inset(-inset, -inset);
    }

}
