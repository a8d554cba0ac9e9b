/*
 * Shows the ShapeTunePanel as the only row of a vertical RecyclerView and keeps it in line with
 * the lighting state. The panel's items are enabled or disabled from the saved lighting preference
 * at creation and then follow LightingEnabledEvent. ResetLightingEvent refreshes the panel, and
 * theme events re-theme the whole view tree.
 */
package app.equalizer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.theme.ThemeManager;
import app.util.AppPreferences;

import edge.ui.ShapeTunePanel;

import base.BaseFragment;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.LightingEnabledEvent;
import event.ResetLightingEvent;
import event.ThemeChangeEvent;

public class EffectFragment extends BaseFragment {
    private ShapeTunePanel tunePanel;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_lighting;
    }

    @Override
    protected void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // The panel is built before the adapter is set, because the single row wraps the panel's
        // own view.
        tunePanel = new ShapeTunePanel(activity);
        recyclerView = view.findViewById(IdResources.recycler_view);
        EffectAdapter adapter = new EffectAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // By this point the panel exists, so the null check inside setLightingEnabled passes.
        setLightingEnabled(AppPreferences.getInstance().isLightingEnable());
    }

    // 设置是否禁用Lighting页面
    public void setLightingEnabled(boolean enabled) {
        if (tunePanel != null) {
            tunePanel.setItemsEnabled(enabled);
        }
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

    public void resetLighting() {
        if (tunePanel != null) {
            tunePanel.refresh();
        }
    }

    /**
     * Only defers to the base class; nothing registered in this class needs to be removed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightingEnabledChanged(LightingEnabledEvent event) {
        setLightingEnabled(event.isEnabled());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetLighting(ResetLightingEvent event) {
        resetLighting();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tunePanel != null) {
            tunePanel.onResume();
        }
    }

    /**
     * onStart and onResume both call the panel's onResume, so a normal start calls it twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (tunePanel != null) {
            tunePanel.onResume();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChange(ThemeChangeEvent event) {
        ThemeManager.getInstance().applyThemeRecursive(rootView, event.getTheme(), null);
    }

    private static class EffectViewHolder extends RecyclerView.ViewHolder {

        public EffectViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * There is always exactly one row, whose view belongs to the panel; each bind only re-applies
     * the theme.
     */
    private class EffectAdapter extends RecyclerView.Adapter<EffectViewHolder> {

        @Override
        public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EffectViewHolder(tunePanel.getView());
        }

        @Override
        public void onBindViewHolder(EffectViewHolder holder, int position) {
            ThemeManager.getInstance().applyTheme(holder.itemView);
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

}
