/*
 * Drives the volume screen. A rotary knob and a row of volume presets set the player's volume and
 * booster, and volume events move the knob, title, icon and selected preset back in line. The
 * layout for the current orientation is inflated into a container and bound again on each
 * orientation flip. Each bind replays visualizer, play state and volume from EqualizerPlayer. A
 * broadcast receiver refreshes the player volume after headset or system volume changes, and a
 * first-time choice of maximum volume is confirmed through ChoiceDialog.
 */
package app.equalizer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.ChoiceDialog;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.MediaIds;
import app.ids.StringResources;
import app.theme.ThemeManager;
import app.util.AppPreferences;
import app.util.AppUtils;

import com.zenlelor.library.activity.ActivityVolumeDialog;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.view.EqualizerSingleGroup;
import com.zenlelor.library.view.rotate.RotateViewBase;
import com.zenlelor.library.view.visualizer.VisualizerViewBase;

import app.effect.EffectManager;
import app.effect.EqualizerLogger;
import preset.EqualizerPresets;

import util.AppContext;
import util.DensityUtil;
import util.DisplayUtils;
import util.ThreadPool;

import player.EqualizerPlayer;
import player.EqualizerState;

import base.BaseFragment;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.OnRotateChangedListener;
import app.audio.VisualizerHelper;

import app.ui.BannerSizeEvent;
import event.ThemeChangeEvent;
import playback.PlayStateEvent;
import app.event.VisualizerDataEvent;
import audio.VisualizerStateEvent;
import audio.VolumeEvent;

public class EqualizerFragment2 extends BaseFragment implements VisualizerHelper.OnVisualizerDataListener, OnRotateChangedListener, EqualizerSingleGroup.OnSingleSelectListener {
    /**
     * Orientation of the layout that is currently inflated. bindViews reads this field, not its
     * parameter, for the margin check, so it must be set before reloadLayout runs.
     */
    private boolean landscape;
    protected VisualizerViewBase leftVisualizer;
    protected VisualizerViewBase rightVisualizer;
    protected RotateViewBase volumeKnob;
    private View volumeContent;
    private View bannerSpace;
    private FrameLayout volumeContainer;
    private EqualizerSingleGroup presetGroup;
    private TextView titleView;
    private ImageView iconView;
    private HeadsetReceiver headsetReceiver;
    /**
     * The knob position captured when a touch starts, split into volume and booster, so that
     * applyMaxVolume can restore it if the user backs out of maximum volume.
     */
    private float volumeBase, volumeBoost;

    private static class HeadsetReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // 距上次音量修改超过一秒时才同步音量
            if (SystemClock.elapsedRealtime() - EqualizerPresets.lastChangeTime > 1000) {
                // The sync is delayed by 100 ms. It clears isSelfChange before refreshVolume(0)
                // and then notifies with all three flags false.
                ThreadPool.getInstance().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                EqualizerPresets.isSelfChange = false;
                                EqualizerPlayer.getInstance().refreshVolume(0);
                                EqualizerPlayer.getInstance().notifyStateChanged(false, false, false);
                            }
                        },
                        100);
            }
        }
    }

    private void reloadLayout(boolean landscape) {
        if (volumeContainer != null) {
            // Replaces the whole orientation layout. This does nothing until onViewCreated has set
            // volumeContainer.
            View view = LayoutInflater.from(activity.getApplicationContext()).inflate(layoutResId(landscape), null);
            volumeContainer.removeAllViews();
            volumeContainer.addView(view);
            // Binding after the swap points every view field at the new layout's views.
            bindViews(view, landscape);
        }
    }

    private void bindViews(View view, boolean landscape) {
        volumeContent = view.findViewById(IdResources.volume_content);
        bannerSpace = view.findViewById(IdResources.banner_space);
        leftVisualizer = view.findViewById(IdResources.visualizer_left);
        rightVisualizer = view.findViewById(IdResources.visualizer_right);
        volumeKnob = view.findViewById(IdResources.volume_rotate);
        volumeKnob.setOnRotateChangedListener(this);

        presetGroup = view.findViewById(IdResources.volume_group);
        presetGroup.setOnSingleSelectListener(this);
        // 竖屏布局时，元素间距调小
        if (AppUtils.isArcDevice(activity) && !this.landscape) {
            for (int i = 0; i < presetGroup.getChildCount(); i++) {
                View itemView = presetGroup.getChildAt(i);
                if (itemView != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                    int margin = DensityUtil.dpToPx(activity, 8.0F);
                    layoutParams.leftMargin = margin;
                    layoutParams.topMargin = margin;
                    layoutParams.rightMargin = margin;
                    layoutParams.bottomMargin = margin;
                    itemView.setLayoutParams(layoutParams);
                }
            }
        }
        titleView = view.findViewById(IdResources.volume_title);
        iconView = view.findViewById(IdResources.volume_icon);
        // Fresh views start from the player's current state: the visualizer flag, play state and
        // volume are replayed through the same handlers the events use.
        onVisualizerStateChanged(VisualizerStateEvent.of(EqualizerPlayer.getInstance().isVisualizerEnabled()));
        onPlayStateChanged(new PlayStateEvent(EqualizerState.isPlaying()));
        // Called on every bind, but the null check in registerHeadsetReceiver limits it to one
        // registration.
        registerHeadsetReceiver();
        onVolumeChanged(VolumeEvent.of(EqualizerPlayer.getInstance().getVolume(), EqualizerPlayer.getInstance().getBoost(), 0));
    }

    private int layoutResId(boolean landscape) {
        return landscape ? LayoutResources.fragment_volume_land : LayoutResources.fragment_volume;
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_volume_container;
    }

    @Override
    public void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        volumeContainer = view.findViewById(IdResources.volume_container);
        // Set before reloadLayout because bindViews reads the field.
        landscape = DisplayUtils.isLandscape(activity);
        reloadLayout(landscape);
    }

    /**
     * A height of 0 or less only hides the spacer. A positive height shows it and rewrites its
     * layout height when the height differs, for example 50 px on a 0 px spacer.
     */
    public void updateBannerHeight(int bannerHeight) {
        if (bannerSpace != null) {
            int oldVisibility = bannerSpace.getVisibility();
            bannerSpace.setVisibility((bannerHeight > 0) ? View.VISIBLE : View.GONE);
            // Relayout the volume content only when the spacer's visibility actually flipped.
            if (oldVisibility != bannerSpace.getVisibility()) {
                volumeContent.requestLayout();
            }

            if (bannerHeight > 0 && bannerSpace.getHeight() != bannerHeight) {
                ViewGroup.LayoutParams layoutParams = bannerSpace.getLayoutParams();
                layoutParams.height = bannerHeight;
                bannerSpace.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The receiver is registered on the application context, so it outlives this view until
     * onDestroyView removes it. API 34 and up get an explicit exported flag, which that platform
     * level asks of context-registered receivers.
     */
    public void registerHeadsetReceiver() {
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver();
            IntentFilter intentFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            if (Build.VERSION.SDK_INT >= 34) {
                AppContext.getInstance().getContext().registerReceiver(headsetReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                AppContext.getInstance().getContext().registerReceiver(headsetReceiver, intentFilter);
            }
        }
    }

    /**
     * onResume turns listening on, and onStop keeps it on only while the volume dialog activity is
     * visible.
     */
    public void setVisualizerListening(boolean add) {
        if (add) {
            EqualizerPlayer.getInstance().addVisualizerListener(this);
        } else {
            EqualizerPlayer.getInstance().removeVisualizerListener(this);
        }
    }

    public void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            AppContext.getInstance().getContext().unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    @Override
    public void onRotateChanged(RotateViewBase rotateView, int value) {
        EffectManager.getInstance().notifyChanged();
        if (value <= 100) {
            // The boost is read before setVolume so that a booster active before this change is
            // still reset afterwards.
            boolean isBoost = EqualizerPlayer.getInstance().getBoost() > 0;
            EqualizerPlayer.getInstance().setVolume(value / 100f, 6);
            EqualizerLogger.getInstance().logVolume(value / 100f, 0);
            if (isBoost) {
                EqualizerPlayer.getInstance().setBooster(0f, true, 6);
            }
        } else {
            if (!EqualizerPlayer.getInstance().isVolumeAtMax()) {
                EqualizerPlayer.getInstance().setVolume(1f, 6);
            }
            float booster = (value - 100) / 100f;
            EqualizerPlayer.getInstance().setBooster(booster, true, 6);
            EqualizerLogger.getInstance().logVolume(1, booster);
        }
        EqualizerPlayer.getInstance().notifyStateChanged(false, false, false);
    }

    @Override
    public void onRotateTouch(RotateViewBase rotateView, boolean isTouch) {
        if (isTouch) {
            // Touch start records the progress; 130 becomes base 1 and boost 0.3, and 70 becomes
            // base 0.7 and boost 0.
            if (rotateView.getProgress() > 100) {
                volumeBase = 1;
                volumeBoost = (rotateView.getProgress() - 100) / 100f;
            } else {
                volumeBase = rotateView.getProgress() / 100f;
                volumeBoost = 0;
            }
        } else {
            // On release at exactly 200 with volume already at max, the dialog opens only while
            // the first-click preference is set and no dialog with that tag is showing.
            if (rotateView.getProgress() == 200) {
                if (EqualizerPlayer.getInstance().isVolumeAtMax() && AppPreferences.getInstance().isFirstClickMaxVolume()) {
                    if (!ChoiceDialog.isDialogShown(getChildManager(), "DialogMaxVolume")) {
                        ChoiceDialog dialog = ChoiceDialog.newInstance();
                        dialog.setDismissListener(this::applyMaxVolume);
                        dialog.show(getChildManager(), "DialogMaxVolume");
                    }
                }
            }
        }
    }

    /**
     * A reset answer rolls volume and booster back to the values captured at touch start, but only
     * if both are still at max. Any other answer clears the first-click preference so the dialog
     * does not come back.
     */
    private void applyMaxVolume(boolean isResetMaxVolume) {
        if (EqualizerPlayer.getInstance().isVolumeAtMax() && EqualizerPlayer.getInstance().isBoosterAtMax()) {
            if (isResetMaxVolume) {
                // 重置最大音量
                EqualizerPlayer.getInstance().setVolume(volumeBase, 6, false);
                EqualizerPlayer.getInstance().setBooster(volumeBoost, true, 0);
                EqualizerPlayer.getInstance().notifyStateChanged(false, false, false);
            }
        }
        if (!isResetMaxVolume) {
            AppPreferences.getInstance().setFirstClickMaxVolume(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerSizeChanged(BannerSizeEvent event) {
        updateBannerHeight(event.getHeight());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (this.landscape != landscape) {
            this.landscape = landscape;
            reloadLayout(landscape);
            onThemeChange(new ThemeChangeEvent(ThemeManager.getInstance().getCurrentTheme()));
        }
    }

    @Override
    public void onDestroyView() {
        // The receiver lives on the application context, so it is removed here or it would keep
        // firing after the view is gone.
        unregisterHeadsetReceiver();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStateChanged(PlayStateEvent event) {
        // The visualizers are driven only when the host is EqualizerActivity; the visualizer-state
        // and data handlers use the same check.
        if (activity instanceof EqualizerActivity) {
            leftVisualizer.setPlaying(event.isPlaying());
            rightVisualizer.setPlaying(event.isPlaying());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setVisualizerListening(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        setVisualizerListening(ActivityVolumeDialog.isVisible());
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChange(ThemeChangeEvent event) {
        // After the base theming, the volume state is replayed so that the title and icon
        // resources are set again, and the knob gets the new theme's style.
        super.onThemeChange(event);
        onVolumeChanged(VolumeEvent.of(EqualizerPlayer.getInstance().getVolume(), EqualizerPlayer.getInstance().getBoost(), 0));
        volumeKnob.setStyleType(event.getTheme());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisualizerStateChanged(VisualizerStateEvent event) {
        if (activity instanceof EqualizerActivity) {
            leftVisualizer.setVisualizerEnable(event.isEnabled());
            rightVisualizer.setVisualizerEnable(event.isEnabled());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeChanged(VolumeEvent event) {
        // The icon is selected at zero volume. The title uses the boost wording only when boost is
        // positive.
        iconView.setSelected(event.getVolume() == 0);
        if (event.getVolume() <= 1 && event.getBoost() < 0) {
            updateTitle(false);
        } else {
            updateTitle(event.getBoost() > 0);
        }
        // The knob is left alone for source 6. Otherwise its progress is volume × 100 up to full
        // volume, or boost × 100 + 100 above it: volume 0.4 gives 40 and boost 0.3 gives 130.
        // Source 7 animates; other sources jump.
        if (event.getSource() != 6) {
            if (event.getVolume() <= 1) {
                if (event.getSource() == 7) {
                    if (event.getBoost() > 0) {
                        volumeKnob.setProgressAnimation((int) (event.getBoost() * 100 + 100));
                    } else {
                        volumeKnob.setProgressAnimation((int) (event.getVolume() * 100));
                    }
                } else {
                    if (event.getBoost() > 0 && event.getVolume() >= 1) {
                        volumeKnob.setProgressWithoutAnimation((int) (event.getBoost() * 100 + 100));
                    } else {
                        volumeKnob.setProgressWithoutAnimation((int) (event.getVolume() * 100));
                        // The knob now shows a volume at or below full, so any booster still on
                        // the player is reset to 0; the knob can show booster only above 100.
                        if (EqualizerPlayer.getInstance().getBoost() > 0) {
                            EqualizerPlayer.getInstance().setBooster(0, true, false, -1);
                        }
                    }
                }
            } else {
                if (event.getSource() == 7) {
                    volumeKnob.setProgressAnimation((int) (event.getBoost() * 100 + 100));
                } else {
                    volumeKnob.setProgressWithoutAnimation((int) (event.getBoost() * 100 + 100));
                }
            }
        }
        // The preset selection is worked out from volume and boost for every source except 7, the
        // tag onItemSelected passes.
        if (event.getSource() != 7) {
            int index = EqualizerPresets.findPresetIndex(event.getVolume(), event.getBoost(), EqualizerPresets.volumePresets);
            presetGroup.setSelectIndex(index);
        }
    }

    private void updateTitle(boolean boost) {
        if (boost) {
            titleView.setText(getString(StringResources.volume_boost));
            iconView.setImageResource(MediaIds.ic_volume_boost);
        } else {
            titleView.setText(getString(StringResources.volume));
            iconView.setImageResource(MediaIds.ic_volume);
        }
    }

    @Override
    public void onItemSelected(EqualizerSingleGroup group, View oldView, int newIndex) {
        // -1 means no selection and is ignored.
        if (newIndex != -1) {
            // preset[0] is volume and preset[1] is boost. The previous volume is saved before it
            // is overwritten.
            float[] preset = EqualizerPresets.getPresetValues(newIndex, EqualizerPresets.volumePresets);
            EqualizerPlayer.getInstance().setLastVolume(EqualizerPlayer.getInstance().getVolume());
            EqualizerPlayer.getInstance().setVolume(preset[0], 7, false);
            EqualizerPlayer.getInstance().setBooster(preset[1], true, 7);
            EqualizerPlayer.getInstance().notifyStateChanged(false, false, false);
            EqualizerLogger.getInstance().logVolume(preset[0], preset[1]);
        }
    }

    @Override
    public boolean interceptSelect(EqualizerSingleGroup group, View oldView, int newIndex) {
        // Index 7 is held back on first use: returning true stops the group from selecting it.
        // Only a confirm with isResetMaxVolume false clears the preference, selects the index and
        // applies it through onItemSelected. The other answer leaves the selection and the
        // preference as they were.
        if (newIndex == 7 && AppPreferences.getInstance().isFirstClickMaxVolume()) {
            ChoiceDialog dialog = ChoiceDialog.newInstance();
            dialog.setConfirmListener(new ChoiceDialog.ConfirmListener() {
                @Override
                public void onConfirm(boolean isResetMaxVolume) {
                    if (!isResetMaxVolume) {
                        AppPreferences.getInstance().setFirstClickMaxVolume(false);
                        group.setSelectIndex(newIndex);
                        EqualizerFragment2.this.onItemSelected(group, oldView, newIndex);
                    }
                }
            });
            dialog.show(activity.getFragmentManagerCompat(), null);
            return true;
        }
        return false;
    }

    @Override
    public void onVisualizerData(VisualizerDataEvent event) {
        if (activity instanceof EqualizerActivity) {
            leftVisualizer.updateData(event.getData());
            rightVisualizer.updateData(event.getData());
        }
    }
}
