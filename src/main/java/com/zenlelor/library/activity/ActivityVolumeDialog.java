/*
 * Runs a dialog-styled activity with two seek bars, one for the player's main volume and one for
 * the booster percentage, both driving EqualizerPlayer. Player changes come back through
 * onVolumeChanged. The source code on each event lets a bar skip updates it caused itself:
 * setVolume with 2 for the main bar, setBooster with 3 for the booster bar. The activity is its
 * own Runnable: scheduleAutoHide posts it for 5 s and run closes the dialog. Taps and drag
 * releases restart that timer, drag starts cancel it, and an open max-volume ChoiceDialog suspends
 * it. Reaching the maximum the first time asks for confirmation through that dialog.
 */
package com.zenlelor.library.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.ChoiceDialog;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.prisario.music.view.SeekBar;
import com.lb.library.AndroidUtil;

import app.ids.IdResources;
import app.ids.LayoutResources;

import app.theme.ThemeManager;

import preset.EqualizerPresets;
import app.effect.EffectManager;

import util.ThreadPool;
import util.DisplayUtils;
import util.DensityUtil;
import util.ColorUtils;
import util.BuildConfig;

import audio.VolumeEvent;

import app.util.AppPreferences;

import player.EqualizerPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityVolumeDialog extends BaseActivity implements Runnable, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Set true in onResume and false only in onDestroy, so it stays true while an instance is
     * paused.
     */
    private static boolean visible;
    private TextView mainVolumeText;
    private TextView secondaryVolumeText;
    private SeekBar mainSeekBar;
    private SeekBar secondarySeekBar;
    private ImageView mainSwitchButton;
    private ImageView secondarySwitchButton;
    /**
     * Read from the intent extra. When false, reaching the maximum is handed to the player instead
     * of showing the confirmation dialog here.
     */
    private boolean fromMainActivity;
    /**
     * Main-bar progress captured when a drag starts, used to restore the bar if the confirmation's
     * result asks for it.
     */
    private int mainProgressBeforeTouch;
    /**
     * Booster position at drag start, kept as a fraction between 0 and 1 rather than as progress.
     */
    private float secondaryProgressBeforeTouch;
    /**
     * True while a max-volume confirmation is open; scheduleAutoHide posts nothing while it is
     * set.
     */
    private boolean dialogShowing;

    public static boolean isVisible() {
        return visible;
    }

    /**
     * Dismiss callback for the main-bar confirmation. If restore is true and the player reports
     * both booster and volume at maximum, the bar, text and player volume go back to the pre-drag
     * progress with source 2. For example, 12 of a max of 15 gives setVolume(0.8, 2). If restore
     * is false, the first-click flag is cleared so the dialog is not offered again. In both cases
     * the timer is restarted.
     */
    private void applyMainVolume(SeekBar seekBar, boolean restore) {
        dialogShowing = false;
        if (EqualizerPlayer.getInstance().isBoosterAtMax() && EqualizerPlayer.getInstance().isVolumeAtMax()) {
            if (restore) {
                mainVolumeText.setText(String.valueOf(mainProgressBeforeTouch));
                seekBar.setProgress(mainProgressBeforeTouch);
                EqualizerPlayer.getInstance().setVolume(mainProgressBeforeTouch / (float) seekBar.getMax(), 2);
                EqualizerPlayer.getInstance().notifyStateChanged(false, false, false);
            }
        }
        if (!restore) {
            AppPreferences.getInstance().setFirstClickMaxVolume(false);
        }
        scheduleAutoHide();
    }

    private void applySecondaryVolume(SeekBar seekBar, boolean restore) {
        dialogShowing = false;
        if (EqualizerPlayer.getInstance().isBoosterAtMax() && EqualizerPlayer.getInstance().isVolumeAtMax()) {
            if (restore) {
                // The stored fraction is turned back into progress, for example 0.5 on a max of
                // 100 gives 50 and the text "50%". The player receives the fraction itself with
                // source 3.
                int progress = (int) (secondaryProgressBeforeTouch * seekBar.getMax());
                secondaryVolumeText.setText(progress + "%");
                seekBar.setProgress(progress);
                EqualizerPlayer.getInstance().setBooster(secondaryProgressBeforeTouch, true, 3);
                EqualizerPlayer.getInstance().notifyStateChanged(false, false, false);
            }
        }
        if (!restore) {
            AppPreferences.getInstance().setFirstClickMaxVolume(false);
        }
        scheduleAutoHide();
    }

    /**
     * Dismiss callback for the confirmation raised from onVolumeChanged. On restore it clears any
     * stored muted volume and sets the main volume one step below the top, for example 14/15 for a
     * max of 15.
     */
    private void applyMaxVolume(boolean restore) {
        dialogShowing = false;
        if (EqualizerPlayer.getInstance().isBoosterAtMax() && EqualizerPlayer.getInstance().isVolumeAtMax()) {
            if (restore) {
                if (EqualizerPlayer.getInstance().getMutedMainVolume() != 0.0F) {
                    EqualizerPlayer.getInstance().setMutedMainVolume(0.0F);
                }
                EqualizerPlayer.getInstance().setVolume((mainSeekBar.getMax() - 1) / (float) mainSeekBar.getMax(), 1);
                EqualizerPlayer.getInstance().notifyStateChanged(false, false, false);
            }
        }
        if (!restore) {
            AppPreferences.getInstance().setFirstClickMaxVolume(false);
        }
        scheduleAutoHide();
    }

    private void removeAutoHide() {
        ThreadPool.getInstance().removeCallbacks(this);
    }

    /**
     * Any pending close is removed first, so only one 5-second timer exists at a time.
     */
    private void scheduleAutoHide() {
        ThreadPool.getInstance().removeCallbacks(this);
        if (!dialogShowing) {
            ThreadPool.getInstance().postDelayed(this, 5000L);
        }
    }

    @Override
    protected void initViews(View view, Bundle bundle) {

        if (getIntent() != null) {
            fromMainActivity = getIntent().getBooleanExtra("from_main_activity", false);
        }
        // If sizing the window fails, the error is only logged in debug builds and the dialog
        // keeps its default size.
        try {
            setTitle("");
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // 90% of the screen width, computed once here.
            attributes.width = DisplayUtils.getWidthByRatio(this, 0.9f);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(attributes);
            // Half-strength dimming behind the dialog.
            getWindow().setDimAmount(0.5F);
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                Log.e("EqDebug", e.getMessage());
            }
        }

        mainVolumeText = findViewById(IdResources.dialog_volume_text_main);
        secondaryVolumeText = findViewById(IdResources.dialog_volume_text_secondary);
        mainSeekBar = findViewById(IdResources.dialog_volume_seekbar_main);
        // Only the main bar's maximum comes from the presets; the booster bar keeps the maximum
        // from the layout.
        mainSeekBar.setMax(EqualizerPresets.getMaxVolume());
        secondarySeekBar = findViewById(IdResources.dialog_volume_seekbar_secondary);
        mainSeekBar.setOnSeekBarChangeListener(this);
        secondarySeekBar.setOnSeekBarChangeListener(this);
        mainSwitchButton = findViewById(IdResources.dialog_volume_btn_switch_main);
        mainSwitchButton.setOnClickListener(this);
        secondarySwitchButton = findViewById(IdResources.dialog_volume_btn_switch_secondary);
        secondarySwitchButton.setOnClickListener(this);
        ThemeManager.getInstance().applyThemeWithListener(findViewById(IdResources.dialog_volume_background), new ThemeManager.ThemeApplier() {
            @Override
            public void applyTo(BaseColorTheme theme, Object tag, View view) {
                // Only views tagged "seekbar" get a new progress drawable, coloured with the
                // theme's accent colour.
                if ("seekbar".equals(tag)) {
                    ((SeekBar) view).setProgressDrawable(ColorUtils.createProgressDrawable(0x1DFFFFFF, theme.getAccentColor(), DensityUtil.dpToPx(ActivityVolumeDialog.this, 10F)));
                }
            }
        });
        // Starts the timer so the dialog closes after 5 s without any interaction.
        scheduleAutoHide();
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.activity_volume_dialog;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Confirmation is considered only when a bar is released at its maximum, the player
        // reports that side at maximum, and the first-click flag is still set.
        if (seekBar == mainSeekBar) {
            if (seekBar.getProgress() == seekBar.getMax()) {
                if (EqualizerPlayer.getInstance().isVolumeAtMax() && AppPreferences.getInstance().isFirstClickMaxVolume()) {
                    // Outside the main activity, the player handles reaching the maximum, with
                    // false for the main bar and true for the booster. The early return skips
                    // rescheduling, so the timer cancelled at drag start stays off.
                    if (!fromMainActivity) {
                        EqualizerPlayer.getInstance().onVolumeReachedMax(false);
                        return;
                    }
                    ChoiceDialog dialog = ChoiceDialog.newInstance();
                    dialog.setDismissListener((doNotShowAgain) -> {
                        applyMainVolume(seekBar, doNotShowAgain);
                    });
                    dialog.show(getSupportFragmentManager(), "DialogMaxVolume");
                    // Setting this flag makes the scheduleAutoHide call at the end post nothing
                    // until the dialog's callback clears the flag.
                    dialogShowing = true;
                }
            }
        } else if (seekBar == secondarySeekBar && seekBar.getProgress() == seekBar.getMax()) {
            if (EqualizerPlayer.getInstance().isBoosterAtMax() && AppPreferences.getInstance().isFirstClickMaxVolume()) {
                if (!fromMainActivity) {
                    EqualizerPlayer.getInstance().onVolumeReachedMax(true);
                    return;
                }
                ChoiceDialog dialog = ChoiceDialog.newInstance();
                dialog.setDismissListener((doNotShowAgain) -> {
                    applySecondaryVolume(seekBar, doNotShowAgain);
                });
                dialog.show(getSupportFragmentManager(), "DialogMaxVolume");
                dialogShowing = true;
            }
        }
        scheduleAutoHide();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The timer is cancelled during a drag so the dialog cannot close under the user's finger.
        removeAutoHide();
        if (seekBar == mainSeekBar) {
            mainProgressBeforeTouch = seekBar.getProgress();
        } else if (seekBar == secondarySeekBar) {
            secondaryProgressBeforeTouch = (seekBar.getProgress() * 1.0f) / seekBar.getMax();
        }
    }

    @Override
    public void onClick(View view) {
        scheduleAutoHide();
        int id = view.getId();
        // Mute toggle: a main volume of exactly 0 is restored from the stored muted value, and any
        // other value is muted and remembered. The booster button below follows the same pattern
        // using the booster offset.
        if (id == IdResources.dialog_volume_btn_switch_main) {
            float primaryVolume = EqualizerPlayer.getInstance().getVolume();
            if (primaryVolume == 0.0F) {
                EqualizerPlayer.getInstance().setVolume(EqualizerPlayer.getInstance().getMutedMainVolume(), 100);
            } else {
                EqualizerPlayer.getInstance().muteMainVolume(primaryVolume, 100);
            }
        } else if (id == IdResources.dialog_volume_btn_switch_secondary) {
            float secondaryVolume = EqualizerPlayer.getInstance().getBoost();
            if (secondaryVolume == 0.0F) {
                EqualizerPlayer.getInstance().setBooster(EqualizerPlayer.getInstance().getBoosterOffset(), true, 101);
            } else {
                EqualizerPlayer.getInstance().muteSecondaryVolume(secondaryVolume, 101);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change closes the dialog instead of laying it out again; the pending
        // close is removed first so it cannot fire later.
        ThreadPool.getInstance().removeCallbacks(this);
        AndroidUtil.end(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        visible = false;
        ThreadPool.getInstance().removeCallbacks(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only ACTION_DOWN is handled: volume up and down step the player volume by one and are
        // consumed, back goes to the default handling, and other keys return false.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                EqualizerPlayer.getInstance().adjustVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP, 1);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(keyCode, keyEvent);
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        // Syncs both bars with the player's current values. Source 0 matches neither 2 nor 3, so
        // both bars are updated, and it is not 1, so no confirmation is raised.
        onVolumeChanged(VolumeEvent.of(EqualizerPlayer.getInstance().getVolume(), EqualizerPlayer.getInstance().getBoost(), 0));
    }

    /**
     * An ACTION_UP whose y lies between 0 and the content view's top in the window counts as a tap
     * outside above the dialog and closes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && getContentView() != null) {
            int[] location = new int[2];
            getContentView().getLocationInWindow(location);
            if (motionEvent.getY() > 0.0f && motionEvent.getY() < location[1]) {
                ThreadPool.getInstance().removeCallbacks(this);
                AndroidUtil.end(this);
                return true;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeChanged(VolumeEvent volumeEvent) {
        // Fractions are scaled to bar progress and truncated, for example a volume of 0.5 with a
        // max of 15 gives 7, and a boost of 0.25 with a max of 100 gives "25%".
        int volumeProgress = (int) (volumeEvent.getVolume() * mainSeekBar.getMax());
        int boostProgress = (int) (volumeEvent.getBoost() * secondarySeekBar.getMax());
        mainVolumeText.setText(String.valueOf(volumeProgress));
        secondaryVolumeText.setText(boostProgress + "%");
        // Events from the main bar's own drag (source 2) or the booster bar's own drag (source 3)
        // leave that bar's progress alone.
        if (volumeEvent.getSource() != 2) {
            mainSeekBar.setProgress(volumeProgress);
        }
        if (volumeEvent.getSource() != 3) {
            secondarySeekBar.setProgress(boostProgress);
        }
        // Each switch button shows the muted state while its side reads 0.
        mainSwitchButton.setSelected(volumeProgress == 0);
        secondarySwitchButton.setSelected(boostProgress == 0);
        // Source 1 events may raise the confirmation only when the screen is in front, was opened
        // from the main activity, no "DialogMaxVolume" dialog is already shown, the first-click
        // flag is set, and both volume and boost are exactly 1.0.
        if (volumeEvent.getSource() == 1) {
            if (isForeground() && fromMainActivity && !ChoiceDialog.isDialogShown(getSupportFragmentManager(), "DialogMaxVolume") && AppPreferences.getInstance().isFirstClickMaxVolume() && volumeEvent.getVolume() == 1.0F && volumeEvent.getBoost() == 1.0F) {
                ChoiceDialog dialog = ChoiceDialog.newInstance();
                dialog.setDismissListener(this::applyMaxVolume);
                dialog.show(getSupportFragmentManager(), "DialogMaxVolume");
                dialogShowing = true;
            }
            scheduleAutoHide();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // User drags are converted to a fraction, for example 30 of 100 gives 0.3. Each drag
            // also clears the stored muted volume or booster offset, so a later unmute does not
            // bring back an older value.
            float fraction = (progress * 1.0f) / seekBar.getMax();
            EffectManager.getInstance().notifyChanged();
            if (seekBar == mainSeekBar) {
                EqualizerPlayer.getInstance().setVolume(fraction, 2);
                if (EqualizerPlayer.getInstance().getMutedMainVolume() != 0.0F) {
                    EqualizerPlayer.getInstance().setMutedMainVolume(0.0F);
                }
            } else if (seekBar == secondarySeekBar) {
                EqualizerPlayer.getInstance().setBooster(fraction, true, 3);
                if (EqualizerPlayer.getInstance().getBoosterOffset() != 0.0F) {
                    EqualizerPlayer.getInstance().setBoosterOffset(0.0F);
                }
            }
        }
        // The player's state is broadcast for every progress change, including changes not made by
        // the user.
        EqualizerPlayer.getInstance().notifyStateChanged(false, false, false);
    }

    @Override
    public boolean isImmersiveMode() {
        return true;
    }

    /**
     * Runs when the auto-hide timer fires and closes the dialog.
     */
    @Override
    public void run() {
        AndroidUtil.end(this);
    }

    @Override
    protected boolean hasEdgeLighting() {
        return false;
    }
}
