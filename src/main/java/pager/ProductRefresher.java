/*
 * Called for every item on each pager refresh, not only for the items that changed.
 */
package pager;

import android.view.View;

/** Paints an item view of a ProductPager as selected or not. */
public interface ProductRefresher {
    void refresh(View itemView, boolean selected);
}
