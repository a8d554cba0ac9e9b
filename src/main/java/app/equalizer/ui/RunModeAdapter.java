/*
 * Lists effect groups as run-mode rows and leaves the choice of mode to a RunModeSelector supplied
 * by the caller. Each row compares its group's mode value with selector.getSelectedMode(). A click
 * that picks a different mode calls selectMode and then refreshSelection, which rebinds every row
 * with a "check" payload so that only the selected state is recomputed. Without a selector the
 * selection is never set and clicks do nothing.
 */
package app.equalizer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlelor.library.activity.edge.RunModeItemView;

import app.model.EffectGroup;

import common.ViewUtils;

import app.ids.LayoutResources;
import app.theme.ThemeManager;
import app.util.AppPreferences;

import java.util.List;

public class RunModeAdapter extends RecyclerView.Adapter<RunModeAdapter.RunModeViewHolder> {

    private final LayoutInflater inflater;
    private List<EffectGroup> modes;
    /**
     * May be null; every use checks it first.
     */
    private final RunModeSelector selector;

    public interface RunModeSelector {
        void selectMode(int position);
        int getSelectedMode();
    }

    public RunModeAdapter(LayoutInflater inflater, List<EffectGroup> effectModes, RunModeSelector selector) {
        this.inflater = inflater;
        this.selector = selector;
        this.modes = effectModes;
    }

    public void refreshSelection() {
        // Any non-empty payload has the same effect, because onBindViewHolder treats every
        // non-empty payload as a selection-only refresh.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public int getItemCount() {
        return (null == modes) ? 0 : modes.size();
    }

    public void onBindViewHolder(RunModeAdapter.RunModeViewHolder holder, int position) {
        ThemeManager.getInstance().applyTheme(holder.itemView);
        holder.bindModeItem(modes.get(position));
    }

    public void onBindViewHolder(RunModeAdapter.RunModeViewHolder holder, int position, List payloads) {
        // With no payload the base implementation forwards to the two-argument bind, which
        // performs a full rebind.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else
            holder.refreshSelected();
    }

    public RunModeAdapter.RunModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(LayoutResources.item_run_mode, parent, false);
        return new RunModeAdapter.RunModeViewHolder(itemView);
    }

    public class RunModeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RunModeItemView modeView;
        private EffectGroup mode;

        public RunModeViewHolder(View itemView) {
            super(itemView);
            // The inflated root must be a RunModeItemView; otherwise this cast throws.
            this.modeView = (RunModeItemView) itemView;
            this.modeView.setOnClickListener(this);
        }

        public void bindModeItem(EffectGroup effectMode) {
            this.mode = effectMode;
            this.modeView.setText(effectMode.getText());
            this.modeView.setIcon(effectMode.getIcon());
            this.modeView.setBg(effectMode.getBackground());
            ViewUtils.applyLayoutStyle(modeView, AppPreferences.getInstance().isLightingEnable());
            // Selection is refreshed after the appearance is set, so a recycled row does not keep
            // the selected state of another group.
            this.refreshSelected();
        }

        public void refreshSelected() {
            if (null != selector) {
                modeView.setSelected(mode.getMode() == selector.getSelectedMode());
            }
        }

        public void onClick(View view) {
            if (null != selector) {
                // Clicking the mode that is already selected does nothing, which avoids a needless
                // refresh.
                if (selector.getSelectedMode() != mode.getMode()) {
                    selector.selectMode(mode.getMode());
                    refreshSelection();
                }
            }
        }
    }
}
