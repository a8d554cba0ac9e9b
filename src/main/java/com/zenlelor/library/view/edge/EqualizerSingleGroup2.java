/*
 * Makes the tagged and text children of this layout act as a single-choice group. After inflation
 * it walks the child tree, sets itself as the click listener on each item it finds and keeps those
 * items in tree order. A click or setSelectIndex marks only the item at one position in that list
 * as selected and records that position in selectedIndex.
 */
package com.zenlelor.library.view.edge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class EqualizerSingleGroup2 extends ConstraintLayout implements View.OnClickListener {
    private final List<View> items = new ArrayList<>();
    private int selectedIndex = -1;


    public EqualizerSingleGroup2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Depth-first walk: a child tagged "SelectItem" becomes one item even if it is a ViewGroup, so
     * its descendants are not searched; other ViewGroups are searched, and plain TextViews become
     * items.
     */
    private void collectItems(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if ("SelectItem".equals(child.getTag())) {
                child.setOnClickListener(this);
                items.add(child);
            } else if (child instanceof ViewGroup) {
                collectItems((ViewGroup) child);
            } else if (child instanceof TextView) {
                child.setOnClickListener(this);
                items.add(child);
            }
        }
    }

    private int indexOfItem(View view) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == view) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        // Tapping the item that is already selected changes nothing, so a second tap cannot clear
        // the selection.
        if (!view.isSelected()) {
            int index = indexOfItem(view);
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(i == index);
            }
            selectedIndex = index;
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
    }

    public void setSelectIndex(int index) {
        // The items are updated only when the index changes; an index outside the list, such as
        // -1, deselects every item.
        if (selectedIndex != index) {
            selectedIndex = index;
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(index == i);
            }
        }
    }


    public interface OnSingleSelectListener {

    }
}
