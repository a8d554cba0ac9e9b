/*
 * Image view that flips its selected state on each click and reports every change to one listener,
 * telling clicks apart from programmatic setSelected calls. When the context is right-to-left, its
 * image is drawn mirrored around the view's center.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import util.ActivityLauncher;

/**
 * 点击切换选中状态的选择框
 */
public class SelectBox extends AppCompatImageView implements View.OnClickListener {

    /**
     * Clicks report fromClick true, while calls to setSelected report it false.
     */
    public interface SelectChangedListener {
        /**
         * 选择状态发生变化的回调
         *
         * @param view
         *            当前view
         * @param fromClick
         *            是否为点击事件引发
         * @param selected
         *            当前是否选中
         */
         void onSelectChanged(SelectBox view, boolean fromClick, boolean selected);
    }

    /**
     * Fixed at construction from the context's layout direction.
     */
    private boolean mirrored;
    private SelectChangedListener selectChangedListener;

    public SelectBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mirrored = ActivityLauncher.isRtl(context);
        // Registers itself as the click handler; another OnClickListener set later replaces it and
        // stops the toggling.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Calling super bypasses the override, so a click notifies once with fromClick true rather
        // than also with false.
        super.setSelected(!isSelected());
        if (selectChangedListener != null) {
            selectChangedListener.onSelectChanged(this, true, isSelected());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mirrored) {
            canvas.save();
            // Scaling x by -1 about the center flips the image horizontally, and save and restore
            // keep the flip out of later drawing.
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    public SelectChangedListener getOnSelectChangedListener() {
        return selectChangedListener;
    }

    public void setOnSelectChangedListener(SelectChangedListener listener) {
        this.selectChangedListener = listener;
    }

    @Override
    public void setSelected(boolean flag) {
        // Notifies on every call, even when the state did not change.
        super.setSelected(flag);
        if (selectChangedListener != null) {
            selectChangedListener.onSelectChanged(this, false, isSelected());
        }
    }
}
