/*
 * RelativeLayout that takes the width it is given and a height of that width times the ratio
 * attribute, which defaults to 1.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.ids.AttrIds;

/**
 * 高度为宽度乘以指定比例的自定义布局
 */
public class SquareLayout extends RelativeLayout {

    private float aspectRatio = 1;

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.SquareLayout);
        aspectRatio = a.getFloat(AttrIds.SquareLayout_ratio, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED;
        // the parent's height spec plays no part in the final height.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int fixedWidth = getMeasuredWidth();
        // Children are measured against exact specs: a width of 300 px and a ratio of 0.5 give a
        // height of 150 px.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (fixedWidth * aspectRatio),
                        MeasureSpec.EXACTLY));
    }
}
