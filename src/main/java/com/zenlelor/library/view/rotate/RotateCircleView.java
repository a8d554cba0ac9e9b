/*
 * Draws a rotary dial: a thumb drawable turned to the progress angle, with 17 ticks spread along
 * the arc and tinted by whether they fall inside the progress. onSizeChanged fixes the tick size,
 * a square bounds for the thumb, and one tick slot to its left. drawTicks reuses that slot for
 * every tick by rotating the canvas about the bounds' center. onMeasure gives a wrap_content size
 * built from the thumb's intrinsic size.
 */
package com.zenlelor.library.view.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;

import util.ColorBlendUtil;

public class RotateCircleView extends RotateViewBase
{

    private final Rect tickBounds = new Rect();
    private int tickSize;

    public RotateCircleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void drawTicks(Canvas canvas)
    {
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        final int tickNum = 17;
        // 17 ticks leave 16 gaps, so over a 240° sweep they sit 15° apart, from 0° to 240°.
        final float tickAngle = arcSweepAngle / (tickNum - 1);
        float progressOnAngle = arcSweepAngle * progress / MAX_PROGRESS;

        if (rtl)
        {
            canvas.save();
            // Mirrors the canvas about its center so the ticks fill from the other end in RTL; the
            // matching restore follows the loop.
            canvas.scale(-1f, 1f, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        }
        for (int i = 0; i < tickNum; i++)
        {
            float angle = i * tickAngle;
            canvas.save();
            // The slot sits at the circle's left, and the -30 offset turns tick 0 to the arc's
            // start; each later tick turns further clockwise.
            canvas.rotate(angle - 30, centerX, centerY);
            // With progress 100 (120°), ticks 0 to 8 lie at or under the progress and ticks 9 to
            // 16 lie beyond it. Zero progress counts every tick as beyond.
            if (!isEnabled() && angle <= progressOnAngle && progressOnAngle != 0)
            {
                tickDrawable.setState(ColorBlendUtil.STATE_DISABLED);
                tickDrawable.setColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
            } else if ((progressOnAngle == 0) || angle > progressOnAngle)
            {
                tickDrawable.setState(ColorBlendUtil.STATE_ENABLED);
                tickDrawable.setColorFilter(trackColor, PorterDuff.Mode.SRC_ATOP);
            } else
            {
                tickDrawable.setState(ColorBlendUtil.STATE_ACTIVE);
                tickDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
            }
            // One drawable and one bounds serve all ticks, so state and filter are set again on
            // each pass.
            tickDrawable.setBounds(tickBounds);
            tickDrawable.draw(canvas);
            canvas.restore();
        }
        if (rtl)
            canvas.restore();
    }

    private void drawThumb(Canvas canvas)
    {
        // Progress 100 leaves the thumb unturned, 0 gives -120° and 200 gives +120°. RTL flips the
        // sign.
        float progressOnAngle = (arcSweepAngle * progress / MAX_PROGRESS);
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        if (rtl)
            progressOnAngle = -(progressOnAngle - 120);
        else
            progressOnAngle -= 120;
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

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        // The thumb goes first, so the ticks paint over it.
        drawThumb(canvas);
        drawTicks(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The band that onSizeChanged's min(width, height) / 13 gives for the wrapped size around
        // the thumb: width thumb + 2 (band + spacing), height thumb + band + spacing.
        tickSize = thumbDrawable == null ? 0 : Math.min((thumbDrawable.getIntrinsicWidth() + spacing * 2) / 11,
                (thumbDrawable.getIntrinsicHeight() + spacing) / 12);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Only AT_MOST widths change: thumb plus band and spacing on each side plus padding,
        // capped at the parent's size and passed on as EXACTLY.
        if (widthMode == MeasureSpec.AT_MOST && thumbDrawable != null)
        {
            int desiredWidth = thumbDrawable.getIntrinsicWidth() + (this.tickSize + spacing) * 2 + getPaddingLeft() + getPaddingRight();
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
            // The band is added only once, above the thumb, since the arc leaves the bottom open.
            int desiredHeight = thumbDrawable.getIntrinsicHeight() + this.tickSize + spacing + getPaddingTop() + getPaddingBottom();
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
        int widthSize = w - getPaddingLeft() - getPaddingRight();
        int heightSize = h - getPaddingTop() - getPaddingBottom();
        // An inner 260 by 240 area gives a tick side of 240 / 13 = 18.
        tickSize = Math.min(widthSize, heightSize) / 13;
        tickBounds.set(0, 0, tickSize, tickSize);
        // A tick plus spacing is kept on both sides and on top only; with spacing 6 this is
        // min(260 - 48, 240 - 24) = 212.
        int diameter = Math.min(widthSize - (tickBounds.width() + spacing) * 2, heightSize - (tickBounds.width() + spacing));
        bounds.set(0, 0, diameter, diameter);
        int left = w / 2 - diameter / 2;
        // Centers the circle in the height under the top band: (240 - 24 - 212) / 2 + 24 = 26
        // below the top padding.
        int top = getPaddingTop() + (heightSize - (tickBounds.width() + spacing) - diameter) / 2 + tickBounds.width() + spacing;
        bounds.offsetTo(left, top);
        // The slot sits spacing away from the circle's left edge, centered on its middle line,
        // which is the point drawTicks rotates from.
        tickBounds.offsetTo(bounds.left - spacing - tickBounds.width(), bounds.centerY() - tickBounds.height() / 2);
    }

}
