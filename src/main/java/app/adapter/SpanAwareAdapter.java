/*
 * Keeps a per-position offset table in step with the adapter's data and its RecyclerView's layout
 * manager. Attaching registers a data observer and builds a calculator; each later data change
 * discards it and builds a new one. The calculator asks the adapter for each position's view type
 * and span size, caching the size per type. It then accumulates offsets either item by item or row
 * by row for grids.
 */
package app.adapter;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 根据LayoutManager的类型，按视图类型计算每个位置的累计偏移量。
 */
public abstract class SpanAwareAdapter extends RecyclerView.Adapter {
    private RecyclerView recyclerView;

    private OffsetCalculator offsetCalculator;
    protected abstract int getSpanSize(int viewType);

    /**
     * ChangeObserver routes inserts and removals here as well, so those rebuild the table along
     * with full changes.
     */
    private final RecyclerView.AdapterDataObserver observer = new ChangeObserver() {
        @Override
        public void onChanged() {
            updateOffsetCalculator();
        }
    };

    private void updateOffsetCalculator() {
        if (offsetCalculator != null) {
            offsetCalculator = null;
        }
        if (recyclerView == null) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager is tested first because it extends LinearLayoutManager; with the
        // checks swapped, grids would get the linear calculation. Any other layout manager leaves
        // no calculator.
        if (layoutManager instanceof GridLayoutManager) {
            offsetCalculator = new GridOffsetCalculator(recyclerView, (GridLayoutManager) layoutManager, this);
        } else if (layoutManager instanceof LinearLayoutManager) {
            offsetCalculator = new LinearOffsetCalculator(recyclerView, (LinearLayoutManager) layoutManager, this);
        } else {
            return;
        }
        offsetCalculator.calculate();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registered before the first calculation, so every later notify call rebuilds the
        // offsets.
        registerAdapterDataObserver(observer);
        this.recyclerView = recyclerView;
        updateOffsetCalculator();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(observer);
        // With the observer removed, the last table stays as it is until the next attach rebuilds
        // it.
        this.recyclerView = null;
    }

    public static abstract class OffsetCalculator {
        protected final RecyclerView recyclerView;
        protected final LinearLayoutManager layoutManager;
        protected final SpanAwareAdapter adapter;
        protected int[] offsets;
        protected int runningOffset;

        public OffsetCalculator(RecyclerView recyclerView, LinearLayoutManager layoutManager, SpanAwareAdapter adapter) {
            this.recyclerView = recyclerView;
            this.layoutManager = layoutManager;
            this.adapter = adapter;
        }

        /**
         * Allocates one offset per item and resets the running total, so each call starts fresh.
         * After the loop, runningOffset holds the total.
         */
        final void calculate() {
            int itemCount = adapter.getItemCount();
            offsets = new int[itemCount];
            runningOffset = 0;
            SparseIntArray spanSizes = new SparseIntArray();
            for (int i = 0; i < itemCount; i++) {
                int viewType = adapter.getItemViewType(i);
                int itemOffset;
                // getSpanSize is called once per distinct view type; later items of that type
                // reuse the cached value.
                int index = spanSizes.indexOfKey(viewType);
                if (index >= 0) {
                    itemOffset = spanSizes.valueAt(index);
                } else {
                    itemOffset = adapter.getSpanSize(viewType);
                    spanSizes.put(viewType, itemOffset);
                }
                assignOffset(i, viewType, itemCount, itemOffset);
            }
        }

        protected abstract void assignOffset(int position, int viewType, int itemCount, int itemOffset);
    }

    private static class GridOffsetCalculator extends OffsetCalculator {
        private final int spanCount;
        private int spanUsed;
        private final GridLayoutManager.SpanSizeLookup spanSizeLookup;

        public GridOffsetCalculator(RecyclerView recyclerView, GridLayoutManager grid, SpanAwareAdapter adapter) {
            super(recyclerView, grid, adapter);
            spanCount = grid.getSpanCount();
            spanSizeLookup = grid.getSpanSizeLookup();
        }

        @Override
        public void assignOffset(int position, int viewType, int itemCount, int itemOffset) {
            // Without a lookup each item takes one span. An item that does not fit in the current
            // row opens a new row: the running offset grows by this item's value and the item gets
            // the new total. Otherwise the item shares the row's offset. Example: spanCount 3,
            // spans of 1 and value 10 give positions 0–2 offset 0, positions 3–5 offset 10, and
            // position 6 offset 20.
            int currentSpan = spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(position);
            if (spanUsed + currentSpan > spanCount) {
                spanUsed = currentSpan;
                offsets[position] = (runningOffset += itemOffset);
            } else {
                spanUsed += currentSpan;
                offsets[position] = runningOffset;
            }
            // After the last item, its row is counted too, so the total covers every row; the
            // seven items above end at 30.
            if (position == itemCount - 1 && spanUsed > 0) {
                runningOffset += itemOffset;
            }
        }
    }

    private static class LinearOffsetCalculator extends OffsetCalculator {

        public LinearOffsetCalculator(RecyclerView recyclerView, LinearLayoutManager linear, SpanAwareAdapter adapter) {
            super(recyclerView, linear, adapter);
        }

        @Override
        protected void assignOffset(int position, int viewType, int itemCount, int itemOffset) {
            // Each item gets the sum of the values before it: values 5, 5, 8 give offsets 0, 5, 10
            // and a total of 18.
            offsets[position] = runningOffset;
            runningOffset = runningOffset + itemOffset;
        }
    }
}
