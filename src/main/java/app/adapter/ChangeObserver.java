/*
 * Funnels item insertions and removals into onChanged, so subclasses react to those exactly as to
 * full data-set changes.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ChangeObserver extends RecyclerView.AdapterDataObserver {
    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }
}
