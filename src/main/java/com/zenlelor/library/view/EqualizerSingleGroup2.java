/*
 * Keeps at most one item selected, by index, with no debounce and no screen-based resizing. Items
 * are collected depth-first after inflation: any view tagged "SelectItem" is taken whole, and
 * other TextViews are found recursively. A click on an unselected item can be vetoed by the
 * listener; otherwise the selection moves and onItemSelected fires. setSelectIndex and selectFirst
 * change the selection silently.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class EqualizerSingleGroup2 extends ConstraintLayout implements View.OnClickListener {

    private int selectIndex = -1;
    private final List<View> items = new ArrayList<>();
    private OnSingleSelectListener listener;

    public EqualizerSingleGroup2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void collectItems(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A tagged view becomes one item even if it is a ViewGroup, and its children are not
            // searched, so a whole container can act as a single clickable item.
            if ("SelectItem".equals(child.getTag())) {
                child.setOnClickListener(this);
                items.add(child);
                continue;
            }
            if (child instanceof ViewGroup) {
                collectItems((ViewGroup) child);
            } else if (child instanceof TextView) {
                child.setOnClickListener(this);
                items.add(child);
            }
        }
    }

    private int indexOf(View view) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == view) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // Tapping the already selected item is ignored, so a click never leaves the group empty.
        if (v.isSelected()) {
            return;
        }
        int index = indexOf(v);
        if (listener != null) {
            // If the listener vetoes, nothing changes and onItemSelected is not called.
            boolean intercept = listener.interceptSelect(this, index);
            if (intercept) {
                return;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == index);
        }
        selectIndex = index;
        if (listener != null) {
            listener.onItemSelected(v, index);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        items.clear();
        collectItems(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setEnabled(enabled);
        }
    }

    public void setOnSingleSelectListener(OnSingleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Silent and skipped when the index is unchanged. Any index outside the item range clears
     * every item's selection.
     */
    public void setSelectIndex(int index) {
        if (selectIndex != index) {
            selectIndex = index;
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(index == i);
            }
        }
    }

    /**
     * Selects index 0 without notifying the listener. With no items, it only records 0.
     */
    public void selectFirst() {
        if (selectIndex == 0) return;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == 0);
        }
        selectIndex = 0;
    }

    public interface OnSingleSelectListener {
        boolean interceptSelect(EqualizerSingleGroup2 group, int index);

        void onItemSelected(View item, int index);
    }
}
