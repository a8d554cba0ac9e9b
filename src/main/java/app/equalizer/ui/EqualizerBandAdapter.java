/*
 * Shows the equalizer bands as seek-bar rows, five by default or as many as setItemCount sets.
 * Each bind reads the band's level from BandUtils, converts it to a ratio, scales that by the
 * bar's maximum, and enables the row only while EqualizerPlayer is enabled. A per-band flag array
 * decides whether the next bind animates the bar, and each flag is cleared after one animated
 * bind. Binds whose first payload is "updateNumber" refresh only the value text; any other
 * payload, or none, rebinds the whole row.
 */
package app.equalizer.ui;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.view.EqualizerItemLayout;
import com.zenlelor.library.view.SeekBarEffect;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.theme.ThemeManager;
import app.util.AppUtils;

import app.audio.BandUtils;

import listener.EnableTipsListener;

import java.util.Arrays;
import java.util.List;

import player.EqualizerPlayer;

public class EqualizerBandAdapter extends RecyclerView.Adapter {
    private BaseActivity activity;
    private final LayoutInflater inflater;
    /**
     * One flag per band index, sized for at most 10 bands; bindBand indexes it by adapter
     * position.
     */
    private final boolean[] animateFlags = new boolean[10];
    private EnableTipsListener enableTipsListener;
    private SeekBarEffect.SeekBarChangeListener seekBarListener;
    /**
     * Also picks the divide factor: a count of 10 uses 5.5, and any other count uses 5.
     */
    private int itemCount = 5;

    /**
     * Triggers a full rebind, so every row re-reads its level and divide factor.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        this.notifyDataSetChanged();
    }

    public void setSeekBarListener(SeekBarEffect.SeekBarChangeListener listener) {
        this.seekBarListener = listener;
    }

    /**
     * The seek bar and enable-tips listeners are read when the holder is created. Setting them
     * later does not affect rows that already exist.
     */
    private class EqualizerViewHolder extends RecyclerView.ViewHolder {

        private final SeekBarEffect seekBar;
        private final TextView titleView;
        private TextView valueView;

        public EqualizerViewHolder(View itemView) {
            super(itemView);
            this.seekBar = itemView.findViewById(IdResources.eq_band_seek_bar);
            this.titleView = itemView.findViewById(IdResources.eq_band_title);
            this.valueView = itemView.findViewById(IdResources.eq_band_value);
            // Uses 12sp text on devices that AppUtils.isArcDevice reports, checked once per
            // holder.
            if (AppUtils.isArcDevice(activity)) {
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                this.valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            }
            this.seekBar.setOnSeekBarChangeListener(EqualizerBandAdapter.this.seekBarListener);
            // Starts at mid-scale, so a maximum of 200 gives 100, until bindBand sets the real
            // level.
            this.seekBar.setProgress((int) (this.seekBar.getMaxProgress() * 0.5f));
            this.seekBar.setIsShowEnableTips(true);
            if (EqualizerBandAdapter.this.enableTipsListener != null) {
                this.seekBar.setShowEnableTips(EqualizerBandAdapter.this.enableTipsListener);
            }
        }

        /**
         * Serves the "updateNumber" payload path: copies the bar's current number text without
         * touching its progress or the animation flags.
         */
        public void updateNumberText() {
            if (valueView != null) {
                valueView.setText(seekBar.getNumberText());
            }
        }

        public void bindBand() {
            int index = this.getAdapterPosition();
            float ratio = BandUtils.toProgressRatio(BandUtils.getBandLevel(index));
            // With a maximum of 100 and a ratio of 0.75 the progress is 75; the cast truncates, so
            // a ratio of 0.755 also gives 75.
            int progress = (int) (this.seekBar.getMaxProgress() * ratio);
            // The flag is consumed here, so only the first bind after construction or
            // resetAnimations animates; later binds jump straight to the value.
            if (EqualizerBandAdapter.this.animateFlags[index]) {
                this.seekBar.setProgressAnimation(progress);
                EqualizerBandAdapter.this.animateFlags[index] = false;
            } else {
                this.seekBar.setProgressWithoutAnimation(progress);
            }
            this.seekBar.setMarkIndex(index);
            this.titleView.setText(BandUtils.getBandName(index));
            // The label is formatted from the computed progress rather than read back from the
            // bar, so it shows the target value even while the bar is animating.
            this.valueView.setText(this.seekBar.formatDb(progress));
            this.seekBar.setEnabled(EqualizerPlayer.getInstance().isEnabled());
            this.titleView.setEnabled(EqualizerPlayer.getInstance().isEnabled());
            if (itemView instanceof EqualizerItemLayout) {
                ((EqualizerItemLayout) itemView).setDivideFactor(itemCount == 10 ? 5.5f : 5f);
            }
        }
    }

    public EqualizerBandAdapter(BaseActivity activity, LayoutInflater inflater, EnableTipsListener enableTipsListener, boolean animateAll) {
        this.activity = activity;
        this.inflater = inflater;
        this.enableTipsListener = enableTipsListener;
        // animateAll decides whether every band animates on its first bind.
        Arrays.fill(this.animateFlags, animateAll);
    }

    public void resetAnimations() {
        Arrays.fill(this.animateFlags, true);
        // An empty-string payload does not match "updateNumber", so the bind falls through to a
        // full bindBand, which uses and clears the flags just set.
        this.notifyItemRangeChanged(0, this.getItemCount(), "");
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThemeManager.getInstance().applyTheme(holder.itemView);
        ((EqualizerViewHolder) holder).bindBand();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(LayoutResources.item_equalizer_band, parent, false);
        return new EqualizerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is checked; if merged payloads hold "updateNumber" at a later
        // position, the row still gets a full rebind.
        if (!payloads.isEmpty() && "updateNumber".equals(payloads.get(0))) {
            ((EqualizerViewHolder) holder).updateNumberText();
        } else {
            onBindViewHolder(holder, position);
        }
    }
}
