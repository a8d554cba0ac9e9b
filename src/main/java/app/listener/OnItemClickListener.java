/*
 * Callback for a tap on a list entry, given the entry's item, its view and its position.
 */
package app.listener;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(Object item, View view, int position);
}
