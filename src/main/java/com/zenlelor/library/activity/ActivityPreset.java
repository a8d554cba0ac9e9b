/*
 * Shows the equalizer presets as a vertical list that the user can reorder with a drag handle,
 * rename, or tap to apply. loadPresets fetches the effects from EqualizerPlayer on a background
 * thread, drops the first entry, and gives the rest to PresetAdapter. An effect-change event
 * reloads the list, and an effect-list event replaces it directly. ItemTouchCallback passes drag
 * moves to onItemMove, which reorders the adapter's list in place; when a drag ends, the holder
 * saves that order through EqualizerPlayer. The current effect's name is drawn in the theme color.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivityPresetIpad;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.prisario.equalizer.entity.Effect;
import com.lb.library.AndroidUtil;

import app.dialog.EffectNameDialog;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.MediaIds;
import app.ids.StringResources;
import app.theme.ThemeManager;

import util.DisplayUtils;
import app.util.ListUtils;
import helper.ObjectUtils;

import storage.AsyncExecutor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.EffectChangedEvent;
import events.EffectListChangedEvent;
import playback.PlayStateEvent;

import java.util.ArrayList;
import java.util.List;

import player.EqualizerPlayer;
import core.ToolbarHelper;

import recycler.BaseRecyclerAdapter;
import recycler.DragStateListener;
import recycler.ItemMoveListener;
import recycler.ItemTouchCallback;

public class ActivityPreset extends BaseActivity {
    private ItemTouchHelper itemTouchHelper;
    private PresetAdapter adapter;


    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Removes the element at fromPosition and inserts it at toPosition, so the items in between
     * shift by one. For example, moving 0 to 2 in [A,B,C] gives [B,C] after the removal and
     * [B,C,A] after the insert. Equal positions, a negative index, or a toPosition at or past the
     * size leave the list unchanged.
     */
    public static void moveItem(List list, int fromPosition, int toPosition) {
        if (fromPosition != toPosition) {
            if (fromPosition >= 0 && toPosition >= 0 && toPosition < list.size()) {
                Object element = list.remove(fromPosition);
                list.add(toPosition, element);
            }
        }
    }

    private RecyclerView recyclerView;

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = rootView.findViewById(IdResources.toolbar);
        toolbar.setNavigationIcon(MediaIds.ic_back);
        toolbar.setTitle(StringResources.preset);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        ToolbarHelper.setupToolbar(toolbar);

        recyclerView = findViewById(IdResources.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Item animations are off, so full rebinds after reloads appear without change animations.
        recyclerView.setItemAnimator(null);
        adapter = new PresetAdapter(getLayoutInflater());
        recyclerView.setAdapter(adapter);

        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        // Long-press dragging is off, so drags start only from the handle's touch listener in
        // PresetViewHolder.
        callback.setLongPressDragEnabled(false);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Only the first load scrolls to the current preset; reloads triggered by events leave the
        // scroll position alone.
        loadPresets(true);
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.activity_preset;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEqualizerEffectChanged(EffectChangedEvent event) {
        loadPresets(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEffectListChanged(EffectListChangedEvent event) {
        // The event's list is copied before its first entry is dropped, so the event's own list is
        // left as it was; this matches the trimming in loadPresets.
        List presets = new ArrayList(event.getEffects());
        if (!presets.isEmpty()) {
            presets.remove(0);
        }
        adapter.setPresets(presets);
    }

    /**
     * Fetches the effects off the main thread and trims the first entry. On the UI thread it swaps
     * the list into the adapter and, when asked, scrolls to the current effect. indexOf returns -1
     * when the current effect is not among the listed presets, and in that case the view does not
     * scroll.
     */
    private void loadPresets(boolean scrollToCurrent) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List list = EqualizerPlayer.getInstance().getEffects();
                if (!list.isEmpty()) {
                    list.remove(0);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setPresets(list);
                        if (scrollToCurrent) {
                            Effect currentEffect = EqualizerPlayer.getInstance().getCurrentEffect();
                            int position = list.indexOf(currentEffect);
                            if (position >= 0) {
                                recyclerView.scrollToPosition(position);
                            }
                        }
                    }
                });
            }
        });
    }

    public static void launch(Context context) {
        if (DisplayUtils.isTablet(context)) {
            AndroidUtil.start(context, ActivityPresetIpad.class);
        } else {
            AndroidUtil.start(context, ActivityPreset.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStateChanged(PlayStateEvent event) {
        setEdgeLightingEnabled(event.isPlaying());
    }

    private class PresetAdapter extends BaseRecyclerAdapter implements ItemMoveListener {
        private final LayoutInflater inflater;
        private List presets;
        /**
         * Set by onDragStart to the position of the row being dragged.
         */
        private int selectedPosition = -1;

        PresetAdapter(LayoutInflater layoutInflater) {
            this.inflater = layoutInflater;
        }

        public void setPresets(List presets) {
            this.presets = presets;
            notifyDataSetChanged();
        }

        public List getPresets() {
            return presets;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public int getDataCount() {
            return ListUtils.size(presets);
        }

        @Override
        public PresetViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(LayoutResources.item_preset, parent, false);
            // The theme is applied once when the row view is created, not on each bind.
            ThemeManager.getInstance().applyTheme(itemView);
            return new PresetViewHolder(itemView);
        }

        @Override
        public void onBindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
            ((PresetViewHolder) holder).bind((Effect) presets.get(position));
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Reorders only when the list is loaded and both positions fall within getItemCount.
            // The change goes into the same list that onDragEnd later saves.
            if (presets != null && fromPosition > -1 && fromPosition < getItemCount() && toPosition > -1 && toPosition < getItemCount()) {
                moveItem(presets, fromPosition, toPosition);
            }
        }

        @Override
        public void onItemDismiss(int position) {

        }
    }

    private class PresetViewHolder extends BaseRecyclerAdapter.BaseViewHolder implements DragStateListener, View.OnTouchListener, View.OnClickListener {
        private final TextView nameView;
        private Effect effect;

        PresetViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdResources.preset_name);
            itemView.findViewById(IdResources.preset_drag).setOnTouchListener(this);
            itemView.findViewById(IdResources.preset_edit).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Restores full opacity and saves the whole reordered list after each drag, because
         * onItemMove only changed the list in memory.
         */
        @Override
        public void onDragEnd() {
            itemView.setAlpha(1F);
            EqualizerPlayer.getInstance().saveEffectOrder(adapter.getPresets());
        }

        /**
         * Records the dragged row's position and dims the row to 60% opacity while it moves.
         */
        @Override
        public void onDragStart() {
            adapter.setSelectedPosition(this.getAdapterPosition());
            itemView.setAlpha(0.6F);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touching the handle starts a drag at once on ACTION_DOWN and consumes the event.
            // Other actions return false and are not consumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(this);
                return true;
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            // The edit button opens the rename dialog for this effect. A tap anywhere else on the
            // row makes this effect the current one.
            if (v.getId() == IdResources.preset_edit) {
                if (effect != null) {
                    EffectNameDialog.newEffectInstance(effect).show(getSupportFragmentManager(), null);
                }
            } else {
                EqualizerPlayer.getInstance().selectEffect(effect);
            }
        }

        public void bind(Effect effect) {
            this.effect = effect;
            nameView.setText(effect.getDisplayName(ActivityPreset.this));

            BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
            // Compares the current effect with this row's effect through ObjectUtils.isEqual; a
            // match draws the name in the theme color, and every other row uses the normal text
            // color.
            if (ObjectUtils.isEqual(EqualizerPlayer.getInstance().getCurrentEffect(), this.effect)) {
                nameView.setTextColor(theme.getThemeColor());
            } else {
                nameView.setTextColor(theme.getTextColorForMode());
            }
        }
    }
}
