/*
 * Asked before a tap changes the selection; oldView is null when nothing was selected.
 */
package pager;

import android.view.View;

/** Hears a tap that selects an item; returning false keeps the old selection. */
public interface ProductSelectionListener {
    boolean onSelected(View oldView, int selectedIndex);
}
