/*
 * Keeps a single selection keyed by item id rather than position. Items are gathered after
 * inflation: views tagged "SelectItem" are taken whole, and other TextViews are found recursively.
 * Only items that are IdItemView take part, and each is selected when its getItemId matches the
 * chosen id. Neither clicks nor setSelectId notify anything; the listener setter and interface are
 * empty.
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

import ui.IdItemView;

public class EqualizerSingleIdGroup extends ConstraintLayout implements View.OnClickListener {

    /**
     * -1 means no id is selected; it is also the id returned for a view without one.
     */
    private int selectedId = -1;
    private final List<View> items = new ArrayList<>();

    public EqualizerSingleIdGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void collectItems(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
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

    /**
     * Returns the item id only for a collected view that is an IdItemView; any other view yields
     * -1.
     */
    private int idOf(View view) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == view) {
                return view instanceof IdItemView ? ((IdItemView) view).getItemId() : -1;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        if (v.isSelected()) {
            return;
        }
        // Clicking an item that is not an IdItemView gives -1, which deselects every IdItemView
        // whose id differs from -1.
        int id = idOf(v);
        // Items that are not IdItemView keep their current selected state. Several items with the
        // same id are selected together.
        for (int i = 0; i < items.size(); i++) {
            View item = items.get(i);
            if (item instanceof IdItemView) {
                item.setSelected(id == ((IdItemView) item).getItemId());
            }
        }
        selectedId = id;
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

    public void setOnSingleSelectListener(OnSingleIdSelectListener listener) {
    }

    /**
     * Skipped when the id is unchanged; otherwise it reselects items by id exactly as a click
     * would.
     */
    public void setSelectId(int id) {
        if (selectedId != id) {
            selectedId = id;
            for (int i = 0; i < items.size(); i++) {
                View item = items.get(i);
                if (item instanceof IdItemView) {
                    item.setSelected(id == ((IdItemView) item).getItemId());
                }
            }
        }
    }

    public interface OnSingleIdSelectListener {
    }
}
