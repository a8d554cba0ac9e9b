/*
 * Binds a list of items into rows whose holders extend BaseViewHolder, and routes row clicks to a
 * single OnItemClickListener. A bind stores the item on the holder, fills its views, then
 * refreshes state. A "state" payload runs only the refresh. Clicks travel from the holder back
 * through dispatchClick with the item the holder last bound.
 */
package app.adapter;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.OnItemClickListener;
import app.util.ListUtils;

import java.util.List;

public abstract class BaseListAdapter extends SpanAwareAdapter {
    protected final LayoutInflater inflater;
    protected List items;
    protected OnItemClickListener listener;
    private final Point defaultSize;

    public BaseListAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        defaultSize = new Point(-1, -1);
    }

    @Override
    protected int getSpanSize(int viewType) {
        // Every view type reports 0, so the offsets SpanAwareAdapter computes stay 0 for all
        // positions unless a subclass overrides this.
        return 0;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public void bindPayloads(BaseViewHolder holder, int position, List payloads) {
        if (payloads.contains("state")) {
            holder.updateState();
            return;
        }
        // Without the "state" marker, the library's default payload bind calls the two-argument
        // onBindViewHolder, which runs the full bindItem.
        super.onBindViewHolder(holder, position, payloads);
    }

    protected void dispatchClick(Object item, View view, int position) {
        OnItemClickListener clickListener = listener;
        if (clickListener != null) {
            clickListener.onItemClick(item, view, position);
        }
    }

    protected void onItemsChanged() {
    }

    /**
     * The list is kept by reference. notifyDataSetChanged also reaches SpanAwareAdapter's
     * observer, so offsets are recomputed before the onItemsChanged hook runs.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
        onItemsChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindPayloads((BaseViewHolder) holder, position, payloads);
    }

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Object item;
        private final BaseListAdapter adapter;

        public BaseViewHolder(BaseListAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            view.setOnClickListener(this);
        }

        /**
         * Final, so the order is fixed: item is set before subclasses fill their views, and
         * updateState runs after them.
         */
        public final void bind(Object item) {
            this.item = item;
            bindItem(item);
            updateState();
        }

        public abstract void bindItem(Object item);

        public abstract void updateState();

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while an update is pending, and
            // the listener then receives that value.
            adapter.dispatchClick(item, v, getAdapterPosition());
        }
    }
}
