/*
 * Shows a vertical, reorderable list of edges between a decoration-panel header and an add row,
 * and sends row taps to the color, rename and delete dialogs. Edges are read from EdgeStorage on a
 * background executor and handed back through ThreadPool to the adapter. The same load runs again
 * whenever EdgeManager reports a change while the view exists. The editable flag starts from the
 * lighting preference, follows LightingEnabledEvent, and gates dragging, clicks and row control
 * states. A drag move rewrites every edge's order value and saves it in the background, and the
 * rows are rebound once the drag ends.
 */
package app.equalizer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ColorPickerDialog;
import app.dialog.EditEdgeNameDialog;
import app.dialog.MessageDialog;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.StringResources;
import app.theme.ThemeManager;
import app.util.AppPreferences;
import app.util.ClickDebounce;
import app.util.EdgeNames;

import com.zenlelor.library.entity.EdgeEntity;
import com.prisario.base.activity.AppActivity;

import edge.ui.DecoratePanel;

import util.ColorUtils;
import util.DensityUtil;
import util.ThreadPool;
import common.ViewUtils;
import util.WindowUtils;

import storage.AsyncExecutor;
import storage.EdgeStorage;

import event.LightingEnabledEvent;
import event.ResetLightingEvent;
import event.ThemeChangeEvent;

import edge.EdgeChangeListener;
import edge.EdgeManager;

import drag.DragAdapter;
import drag.ItemDragCallback;
import drag.ItemDragHolder;
import drag.ItemMoveAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import base.BaseFragment;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EdgeFragment extends BaseFragment implements EdgeChangeListener {
    private DecoratePanel decoratePanel;
    private EdgeAdapter edgeAdapter;
    private RecyclerView recyclerView;
    /**
     * Created in onViewCreated on the calling thread's looper; it is used only to post
     * refreshRunnable when a drag ends.
     */
    private Handler handler;
    /**
     * Read by the drag checker and by both row holders in bind and onClick. Changing it does not
     * rebind rows by itself, so callers follow it with notifyEdgesChanged, as
     * onLightingEnabledChanged does.
     */
    private boolean editable;
    private RefreshRunnable refreshRunnable;

    /**
     * Only the positive button acts. The adapter's list is not touched here, so the row goes away
     * only when edges are reloaded, such as through onEdgesChanged.
     */
    private void confirmDelete(EdgeEntity edge) {
        MessageDialog messageDialog = MessageDialog.newInstance();
        messageDialog.setTitle(getString(StringResources.delete))
                .setMessage(getString(StringResources.delete_edge_tip))
                .setNegativeText(getString(StringResources.cancel))
                .setPositiveText(getString(StringResources.delete))
                .setPositiveListener((activity, which) -> deleteEdge(edge, activity, which));
        messageDialog.show(activity.getFragmentManagerCompat(), null);
    }

    /**
     * Ignores the activity and button index it receives and only passes the edge to EdgeManager.
     */
    private static void deleteEdge(EdgeEntity edge, AppActivity activity, int which) {
        EdgeManager.getInstance().deleteEdge(edge);
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_edge;
    }

    @Override
    protected void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        handler = new Handler();
        refreshRunnable = new RefreshRunnable();
        decoratePanel = new DecoratePanel(activity);
        recyclerView = view.findViewById(IdResources.recycler_view);
        edgeAdapter = new EdgeAdapter(getLayoutInflater());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(edgeAdapter);
        // Only edge rows can be dragged, because position 0 is the header and the last position is
        // the add row. With 3 edges the count is 5 and only positions 1 to 3 pass; nothing passes
        // while editable is false.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemDragCallback(new ItemDragCallback.DragChecker() {
            @Override
            public boolean canDrag(int position) {
                return (EdgeFragment.this.editable && position > 0 && position < (EdgeFragment.this.edgeAdapter.getItemCount() - 1));
            }
        }));
        // Editable is set before the touch helper is attached and before the first load, so the
        // first bind already sees the preference value.
        setEditable(AppPreferences.getInstance().isLightingEnable());
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // The load is asynchronous. Until it returns, the adapter has no list and shows only the
        // header and add rows.
        loadEdges();
        // 更新进入Edge页面时Header视图状态
        setEdgeVisible(AppPreferences.getInstance().isLightingEnable());
        // The listener stays registered for the life of the view and onDestroyView removes it, so
        // each onViewCreated pairs with one removal.
        EdgeManager.getInstance().addListener(this);
    }

    /**
     * Rebinding every row is how a new editable value reaches name, delete and add controls that
     * are already bound. Does nothing before the view is created.
     */
    public void notifyEdgesChanged() {
        if (edgeAdapter != null) {
            edgeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until onViewCreated has built the panel; onLightingEnabledChanged calls it with
     * the event value.
     */
    public void setEdgeVisible(boolean isVisible) {
        if (decoratePanel != null) {
            decoratePanel.setItemsEnabled(isVisible);
        }
    }

    // 设置是否禁用Edge页面
    public void setEdgeEnabled(boolean enabled) {
        if (decoratePanel != null) {
            decoratePanel.setColorGroupEnabled(enabled);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Forwards to the list, which passes the request up to its parent views. Does nothing before
     * the view exists.
     */
    public void setTouchDisallowed(boolean disallowed) {
        if (recyclerView != null) {
            recyclerView.requestDisallowInterceptTouchEvent(disallowed);
        }
    }

    public void resetEdges() {
        if (decoratePanel != null) {
            decoratePanel.refresh();
        }
    }

    /**
     * Replaces the adapter's whole list; loadEdges calls it after the storage read.
     */
    public void setEdges(List<EdgeEntity> edges) {
        if (edgeAdapter != null) {
            edgeAdapter.setEdges(edges);
        }
    }

    @Override
    public void onDestroyView() {
        // Removed before super so that EdgeManager callbacks stop once the views are torn down.
        EdgeManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onColorsChanged(int[] colors) {
        if (decoratePanel != null) {
            decoratePanel.refreshState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightingEnabledChanged(LightingEnabledEvent event) {
        // Editable must change before notifyEdgesChanged so that the rebind sees the new value.
        setEditable(event.isEnabled());
        setEdgeVisible(event.isEnabled());
        notifyEdgesChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetLighting(ResetLightingEvent event) {
        resetEdges();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChange(ThemeChangeEvent event) {
        WindowUtils.setLightStatusBar(activity, event.getTheme().isDark());
        ThemeManager.getInstance().applyThemeRecursive(rootView, event.getTheme(), null);
    }

    /**
     * Of the EdgeManager callbacks, only onEdgesChanged does anything; the other three are left
     * empty.
     */
    @Override
    public void onEditingPaused() {
    }

    @Override
    public void onEdgesRefreshed() {
    }

    @Override
    public void onEdgesChanged() {
        loadEdges();
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
    }

    /**
     * Storage is read on AsyncExecutor, and the result goes back through ThreadPool.post to
     * setEdges instead of touching the adapter from the executor.
     */
    public void loadEdges() {
        AsyncExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        List<EdgeEntity> edges = EdgeStorage.getInstance().loadEdges();
                        ThreadPool.getInstance().post(() -> updateEdges(edges));
                    }

                    private void updateEdges(List<EdgeEntity> edges) {
                        setEdges(edges);
                    }
                });
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adapter positions are offset by one from the edges list because of the header: edge index =
     * position - 1, and the add row comes after the last edge.
     */
    private class EdgeAdapter extends RecyclerView.Adapter implements ItemMoveAdapter {
        private final LayoutInflater inflater;
        private List<EdgeEntity> edges;

        public EdgeAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Positions are checked against the adapter count and then turned into list indices by
            // subtracting one. Moving row 2 to row 1 swaps edges[1] and edges[0].
            if (edges != null && fromPosition > -1 && fromPosition < getItemCount() && toPosition > -1 && toPosition < getItemCount()) {
                Collections.swap(edges, fromPosition - 1, toPosition - 1);
                // The background save gets a copy, so later swaps do not reorder the list it is
                // saving. The entities are shared with the adapter list, so their setSize values
                // change at once.
                List<EdgeEntity> snapshot = new ArrayList<>(edges);
                for (int i = 0; i < snapshot.size(); i++) {
                    // Each edge gets setSize with its 1-based place, so the first three edges get
                    // 1, 2 and 3.
                    snapshot.get(i).setSize(i + 1);
                }
                // The snapshot is saved before updateOrder is called. No row is refreshed here;
                // onDragEnd does that.
                AsyncExecutor.execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                EdgeStorage.getInstance().saveEdges(snapshot);
                                EdgeManager.getInstance().updateOrder(snapshot);
                            }
                        });
            }
        }

        @Override
        public void onItemSwiped(int position) {
        }

        public int getEdgeCount() {
            // The list is null until the first load completes, and null counts as zero edges.
            return edges == null ? 0 : edges.size();
        }

        /**
         * Returns the adapter's own list, not a copy; it is null before the first load.
         */
        public List<EdgeEntity> getEdges() {
            return edges;
        }

        public void setEdges(List<EdgeEntity> edges) {
            this.edges = edges;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                // The header holder wraps the panel's existing view instead of inflating one.
                return new HeaderViewHolder(decoratePanel.getView());
            }
            if (viewType == 2) {
                return new AddViewHolder(inflater.inflate(LayoutResources.item_edge_add, parent, false));
            } else {
                return new EdgeViewHolder(inflater.inflate(LayoutResources.item_edge, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The theme is applied to every holder, the header included, before the type check.
            ThemeManager.getInstance().applyTheme(holder.itemView);
            if (holder.getItemViewType() == 0) {
                return;
            }
            // The add row only needs its enabled filter. Edge rows get their list index, which
            // bind uses to decide whether the delete button shows.
            if (holder.getItemViewType() == 2) {
                ((AddViewHolder) holder).bind();
            } else {
                ((EdgeViewHolder) holder).bind(edges.get(position - 1), position - 1);
            }
        }

        @Override
        public int getItemCount() {
            // The header and add rows are always present, so an empty or unloaded list still gives
            // 2.
            return getEdgeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header, 2 is the add row and 1 is an edge. With 2 edges, positions 0
            // to 3 map to types 0, 1, 1, 2.
            if (position == 0) {
                return 0;
            }
            if (position == getItemCount() - 1) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    private class AddViewHolder extends DragAdapter.DragViewHolder implements View.OnClickListener {
        private View addView;

        public AddViewHolder(View itemView) {
            super(itemView);
            this.addView = itemView;
            this.addView.setOnClickListener(this);
        }

        public void bind() {
            // Runs on every bind, so the add row follows the current editable value after
            // notifyEdgesChanged.
            ViewUtils.filterViews(this.addView, editable, null);
        }

        @Override
        public void onClick(View v) {
            // The new edge starts red and gets a default name based on the current list. It is not
            // added to the adapter or storage here; it is passed to ColorPickerDialog with flag 0,
            // whereas existing edges open it with 1.
            if (editable && !ClickDebounce.isRapidClick()) {
                EdgeEntity newEdge = new EdgeEntity();
                newEdge.setColor(Color.RED);
                newEdge.setName(EdgeNames.getNextDefaultName(edgeAdapter.getEdges()));
                ColorPickerDialog dialog = ColorPickerDialog.newInstance(newEdge, 0);
                dialog.show(activity.getFragmentManagerCompat(), null);
            }
        }
    }

    private class EdgeViewHolder extends DragAdapter.DragViewHolder implements ItemDragHolder, View.OnClickListener {
        View container;
        TextView nameView;
        ImageView colorView;
        ImageView deleteView;
        EdgeEntity edge;

        public EdgeViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(IdResources.edge_color_layout);
            nameView = itemView.findViewById(IdResources.edge_name);
            colorView = itemView.findViewById(IdResources.edge_color);
            deleteView = itemView.findViewById(IdResources.edge_delete);
            nameView.setOnClickListener(this);
            container.setOnClickListener(this);
            colorView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
        }

        @Override
        public void onDragEnd() {
            // Posted rather than run inline, so the rebind happens after this callback returns. It
            // also updates delete visibility for rows whose index changed during the drag.
            handler.postDelayed(refreshRunnable, 0);
            itemView.setAlpha(1.0f);
        }

        @Override
        public void onDragStart() {
            itemView.setAlpha(0.6f);
        }

        public void bind(EdgeEntity edge, int position) {
            this.edge = edge;
            // Only the name and delete controls are disabled when editing is off. The container
            // and swatch stay enabled, and onClick checks editable again for all of them.
            nameView.setEnabled(editable);
            deleteView.setEnabled(editable);
            // The same start and end color gives a solid fill with 6 dp rounded corners.
            container.setBackground(
                    ColorUtils.createRoundedGradient(
                            edge.getColor(),
                            edge.getColor(),
                            DensityUtil.dpToPx(activity, 6.0F)));
            nameView.setText(edge.getName());
            // position is the list index, so the first two edges (indices 0 and 1) never show a
            // delete button; it shows from the third edge on.
            if (position > 1) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (editable && !ClickDebounce.isRapidClick()) {
                // The container and swatch open the color picker for this edge with flag 1, delete
                // goes through confirmDelete, and the name opens the rename dialog.
                if (v == container || v == colorView) {
                    ColorPickerDialog dialog = ColorPickerDialog.newInstance(edge, 1);
                    dialog.show(activity.getFragmentManagerCompat(), null);
                } else if (v == deleteView) {
                    confirmDelete(edge);
                } else if (v == nameView) {
                    EditEdgeNameDialog.newInstance(edge).show(activity.getFragmentManagerCompat(), null);
                }
            }
        }
    }

    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            // RecyclerView does not accept notifyDataSetChanged during a layout pass, so the run
            // is retried after 100 ms. removeCallbacks runs first so that at most one retry is
            // queued on the list.
            if (!recyclerView.isComputingLayout()) {
                edgeAdapter.notifyDataSetChanged();
            } else {
                recyclerView.removeCallbacks(this);
                recyclerView.postDelayed(this, 100);
            }
        }
    }
}
