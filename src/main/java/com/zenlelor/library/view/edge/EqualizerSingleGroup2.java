package com.zenlelor.library.view.edge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice group. Clicking an item selects it and deselects every other item.
 */
public class EqualizerSingleGroup2 extends ConstraintLayout implements View.OnClickListener {
    private final List items = new ArrayList<>();
    private int selectedIndex = -1;


    public EqualizerSingleGroup2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Depth-first walk in layout order, and that order defines the item indices. A view tagged
     * "SelectItem" is taken whole, even if it is a ViewGroup. Untagged groups are searched, and
     * untagged TextViews also become items.
     */
    private void collectItems(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if ("SelectItem".equals(childAt.getTag())) {
                childAt.setOnClickListener(this);
                items.add(childAt);
            } else if (childAt instanceof ViewGroup) {
                collectItems((ViewGroup) childAt);
            } else if (childAt instanceof TextView) {
                childAt.setOnClickListener(this);
                items.add(childAt);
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
        // Clicking the item that is already selected changes nothing.
        if (!view.isSelected()) {
            int indexOfItem = indexOfItem(view);
            for (int i = 0; i < items.size(); i++) {
                ((View) items.get(i)).setSelected(i == indexOfItem);
            }
            selectedIndex = indexOfItem;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Cleared first so that a repeated call cannot add the same views twice.
        items.clear();
        collectItems(this);
    }

    @Override
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        for (int i = 0; i < items.size(); i++) {
            ((View) items.get(i)).setEnabled(z);
        }
    }

    public void setOnSingleSelectListener(OnSingleSelectListener onSingleSelectListener) {
    }

    public void setSelectIndex(int i) {
        // An index outside 0..size-1 leaves every item deselected.
        if (selectedIndex != i) {
            selectedIndex = i;
            for (int i2 = 0; i2 < items.size(); i2++) {
                ((View) items.get(i2)).setSelected(i == i2);
            }
        }
    }


    public interface OnSingleSelectListener {

    }
}
