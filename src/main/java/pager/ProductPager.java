/*
 * Holds the item views, the selected index and the tap handling for a single-choice row. bind
 * takes the views in the order of their ids and numbers them by position. A tap asks the listener,
 * if there is one, before it selects. Every selection change repaints all the items through the
 * refresher, so only the selected one is drawn as selected.
 */
package pager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Single choice among product item views: a tap selects an item, and every item is repainted by
 * the refresher. Index -1 means nothing is selected.
 */
public class ProductPager {
    private final ProductRefresher refresher;
    private final List<View> itemViews = new ArrayList<>();
    private ProductSelectionListener selectionListener;
    private int selectedIndex = -1;

    public ProductPager(ProductRefresher refresher) {
        this.refresher = refresher;
    }

    /** Takes the item views with the given ids from the container, in that order. */
    public void bind(View container, int... itemIds) {
        itemViews.clear();
        for (int itemId : itemIds) {
            View itemView = container.findViewById(itemId);
            // Captured for each item, so each click handler knows its own index, which equals its
            // list position because the views are added in order.
            final int index = itemViews.size();
            itemView.setOnClickListener(v -> onItemClicked(index));
            itemViews.add(itemView);
        }
        refreshItems();
    }

    public List<View> getItemViews() {
        return itemViews;
    }

    public void setSelectionListener(ProductSelectionListener listener) {
        this.selectionListener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        refreshItems();
    }

    private void onItemClicked(int index) {
        // The previously selected view, or null while the index is -1.
        View oldView = selectedIndex >= 0 ? itemViews.get(selectedIndex) : null;
        if (selectionListener == null || selectionListener.onSelected(oldView, index)) {
            setSelectedIndex(index);
        }
    }

    private void refreshItems() {
        for (int i = 0; i < itemViews.size(); i++) {
            refresher.refresh(itemViews.get(i), i == selectedIndex);
        }
    }
}
