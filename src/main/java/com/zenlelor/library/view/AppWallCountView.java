/*
 * Draws the app wall count as centred text inside a square sized from the text height plus
 * padding, and keeps that text in step with AppWallManager by registering as its data observer
 * while attached to a window. Each notification rereads the count: a positive count becomes the
 * text and shows the view, while zero or less hides it but keeps its layout space.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import appwall.AppWallManager;

import n5.AppWallObservable;

import app.ids.AttrIds;

public class AppWallCountView extends View implements AppWallObservable.DataObserver {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float textSize = 16;
    private float padding = 6;

    private String text = "7";

    public AppWallCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);

        TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.appWallCountView);
        textSize = ta.getDimension(AttrIds.appWallCountViewTextSize, textSize);
        padding = ta.getDimension(AttrIds.appWallCountViewPadding, padding);
        ta.recycle();
    }

    /**
     * Returns the baseline that vertically centres text on centerY: half the full font height
     * below the centre, lifted by the descent. For top -20, bottom 5, descent 4 and centerY 10 it
     * gives 10 - 4 + 12.5 = 18.5.
     */
    public static float getBaseline(Paint p, float centerY) {
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        return centerY - fontMetrics.descent + fontHeight / 2;
    }

    public static int getTextHeight(Paint p) {
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // An ascent of -14.8 and a descent of 3.9 span 18.7, which rounds up to 19 pixels.
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Syncs with the current count before registering, so the view does not keep its initial
        // text until the next notification.
        onDataChanged();
        AppWallManager.getInstance().addObserver(this);
    }

    @Override
    public void onDataChanged() {
        int count = AppWallManager.getInstance().getCount();
        if (count > 0) {
            setText(String.valueOf(count));
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppWallManager.getInstance().removeObserver(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text of two or more characters is shrunk to 72% of textSize so it fits the same square;
        // a single character keeps the full size and is nudged half a pixel left and two pixels
        // up.
        if (text != null && text.length() > 1) {
            paint.setTextSize(textSize * 0.72f);
            canvas.drawText(text, getWidth() / 2f, getBaseline(paint, getHeight() / 2f) - 0.5f, paint);
        } else {
            paint.setTextSize(textSize);
            canvas.drawText(text, getWidth() / 2f - 0.5f, getBaseline(paint, getHeight() / 2f) - 2, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        // Both sides are forced to the same exact value, ignoring the parent's specs; textSize is
        // set first because the height is measured from this paint.
        int measureSpec = MeasureSpec.makeMeasureSpec((int) (getTextHeight(paint) + padding), MeasureSpec.EXACTLY);
        super.onMeasure(measureSpec, measureSpec);
    }

    /**
     * @param text the text to set
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * @param textColor the textColor to set.
     */
    public void setTextColor(int textColor) {
        paint.setColor(textColor);
        invalidate();
    }
}
