/*
 * Keeps at most one selected item among every TextView found by a depth-first walk of its subtree
 * after inflation. An item's index is its position in that walk. A click must pass three checks
 * before the selection moves and onItemSelected fires: the item is not already selected, the 200
 * ms debounce has passed, and the listener has not vetoed it. setSelectIndex changes the selection
 * without notifying the listener. On devices that AppUtils reports as arc devices, items are also
 * resized from the screen width.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import util.DisplayUtils;

public class EqualizerSingleGroup extends ConstraintLayout implements View.OnClickListener {

    /**
     * -1 means no item is selected.
     */
    private int selectIndex = -1;
    /**
     * elapsedRealtime of the last click that passed the debounce, whether it was vetoed or
     * applied.
     */
    private long lastClickTime;
    private final List<View> items = new ArrayList<>();
    private OnSingleSelectListener listener;

    public EqualizerSingleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void applyItemLayout(View view) {
        // On other devices the items keep their layout params from XML.
        if (!AppUtils.isArcDevice(getContext())) return;
        ConstraintLayout.LayoutParams layout = (LayoutParams) view.getLayoutParams();
        // Example: on a 1080 px screen, (1080/4)*4/5 = 216, so height is 117, horizontal margin 27
        // and vertical margin 13.
        int width = DisplayUtils.getScreenWidth(getContext()) / 4 * 4 / 5;
        // height follows a fixed aspect ratio of the width, which is capped at 88
        int height = (int) (width * 0.5441176f);
        int marginH = width / 4 / 2;
        int marginV = (width / 4) / 4;
        // Capping happens after the margins are computed, so on the example screen the item
        // becomes 88x47 but keeps margins of 27 and 13.
        if (width > 88) {
            width = 88;
            height = (int) (88 * 0.5441176f);
        }
        layout.width = width;
        layout.height = height;
        layout.bottomMargin = marginV;
        layout.leftMargin = marginH;
        layout.topMargin = marginV;
        layout.rightMargin = marginH;
        view.setLayoutParams(layout);
    }

    private void collectItems(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                collectItems((ViewGroup) child);
            } else if (child instanceof TextView) {
                applyItemLayout(child);
                // Nested ViewGroups are only searched, never made items themselves; views that are
                // neither TextView nor ViewGroup are skipped.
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
        // Clicking the selected item does nothing, so the group can never be cleared by tapping.
        if (v.isSelected()) {
            return;
        }
        // A click within 200 ms of the last handled one is dropped without updating the timestamp.
        if (SystemClock.elapsedRealtime() - lastClickTime <= 200) {
            return;
        }
        int index = indexOf(v);
        // A veto leaves the selection unchanged but still restarts the debounce window.
        if (listener != null && listener.interceptSelect(this, v, index)) {
            lastClickTime = SystemClock.elapsedRealtime();
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == index);
        }
        selectIndex = index;
        if (listener != null) {
            listener.onItemSelected(this, v, index);
        }
        lastClickTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list is rebuilt from the inflated children, so walking again cannot add duplicates.
        items.clear();
        collectItems(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enables or disables every collected item along with the group.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setEnabled(enabled);
        }
    }

    public void setOnSingleSelectListener(OnSingleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the listener and does nothing for the current index. An index outside
     * 0..size-1 deselects all items.
     */
    public void setSelectIndex(int index) {
        if (selectIndex != index) {
            selectIndex = index;
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(index == i);
            }
        }
    }

    public interface OnSingleSelectListener {
        boolean interceptSelect(EqualizerSingleGroup group, View item, int index);

        void onItemSelected(EqualizerSingleGroup group, View item, int index);
    }
}
