/*
 * Runs a floating volume panel in its own overlay window above other apps, driving the shared
 * EqualizerPlayer and reflecting its state. One slider spans 0 to 200. Up to 100 it sets the plain
 * volume; above 100 the volume stays full and the excess becomes booster, so 150 means volume 1
 * and booster 0.5. User drags, the ±10 step buttons and preset picks each write to the player with
 * their own source code. syncVolume mirrors outside changes back into the text, preset group and
 * slider, skipping the parts the caller already updated. The constructor builds the window and
 * views once; show, setVisibilityAndOffset and dismiss then control that single dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlelor.library.activity.ActivityEdgeLighting;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.zenlelor.library.view.EqualizerSingleGroup;
import com.zenlelor.library.view.seekbar.CustomSeekBar;
import com.zenlelor.library.view.seekbar.SlopeSeekbar;

import app.effect.EffectManager;
import app.effect.EqualizerLogger;
import preset.EqualizerPresets;
import player.EqualizerPlayer;
import app.handler.UiHandler;
import app.util.AppPreferences;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.SizeIds;
import app.ids.StringResources;
import app.ids.StyleResources;
import app.seekbar.OnCustomSeekBarChangeListener;
import app.theme.ThemeManager;
import util.ActivityLauncher;
import util.AppContext;
import app.util.BitUtils;
import common.ClickUtils;
import util.ColorUtils;
import util.DensityUtil;
import common.DeviceUtils;
import common.ViewUtils;

public class FloatingVolumeDialog implements View.OnClickListener, EqualizerSingleGroup.OnSingleSelectListener, OnCustomSeekBarChangeListener {
    /**
     * Static, so every instance shares one size. These dp-based defaults are replaced by the
     * dimension resources when the constructor runs, and show applies whatever values are current
     * then.
     */
    public static int dialogWidth = DensityUtil.dpToPx(AppContext.getInstance().getContext(), 328f);
    public static int dialogHeight = DensityUtil.dpToPx(AppContext.getInstance().getContext(), 340f);
    private FloatingDialog dialog;
    private TextView titleView;
    private TextView openEqualizerView;
    private TextView edgeLightingView;
    private TextView statusText;
    private TextView percentText;
    private SlopeSeekbar slopeSeekbar;
    private EqualizerSingleGroup presetGroup;
    private Context context;
    private View contentView;
    /**
     * volumeValue and boosterValue hold the slider split captured when a drag starts. boosterLevel
     * tracks the booster amount last shown and picks the label when the language changes.
     */
    private float volumeValue, boosterValue, boosterLevel;
    private DismissListener dismissListener;


    public FloatingVolumeDialog(Context context, DismissListener listener) {
        this.context = context;
        this.dismissListener = listener;
        dialogWidth = context.getResources().getDimensionPixelSize(SizeIds.floatingDialogWidth);
        dialogHeight = context.getResources().getDimensionPixelSize(SizeIds.floatingDialogHeight);
        // Must come after context and listener are stored, since initDialog inflates with this
        // context and syncs the views with the player straight away.
        initDialog(context);
    }

    /**
     * Mirrors the top activity's full-screen state. Navigation is hidden only when the player is
     * not in background mode and the top activity is a BaseActivity reporting full screen. In
     * every other case the three navigation flags are cleared, working on the decor view's current
     * visibility value through BitUtils.
     */
    private void applySystemUiFlags(Window dialogWindow) {
        if (dialogWindow == null) return;
        int flags;
        boolean hideNavigationBar = false;
        if (!EqualizerPlayer.isBackgroundMode()) {
            Activity activity = AppContext.getInstance().getTopActivity();
            if (activity instanceof BaseActivity)
                hideNavigationBar = ((BaseActivity) activity).isFullScreen();
        }
        View decorView = dialogWindow.getDecorView();
        int navigationFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (hideNavigationBar) {
            flags = BitUtils.addFlags(decorView.getSystemUiVisibility(), navigationFlags);
        } else {
            flags = BitUtils.clearFlags(decorView.getSystemUiVisibility(), navigationFlags);
        }
        decorView.setSystemUiVisibility(flags);
    }

    private View createContentView() {
        contentView = View.inflate(context, LayoutResources.floatingVolumeDialog, null);
        bindViews();
        return contentView;
    }

    private void initDialog(Context context) {
        dialog = new FloatingDialog(context, StyleResources.floatingDialog);
        // Touching outside cancels the dialog, which goes through FloatingDialog.dismiss and so
        // notifies the dismiss listener.
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setDimAmount(0.3f);
            if (DeviceUtils.isAtLeastOreo()) {
                // Application-overlay type on Oreo and later, system-alert before it; both window
                // types need permission to draw over other apps.
                dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // Lets the window be laid out beyond the normal screen decorations when show sets its
            // position.
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // The transparent window background leaves the rounded panel background set by the
            // theme applier as the visible shape.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setContentView(createContentView());
    }

    private void bindViews() {
        titleView = contentView.findViewById(IdResources.floatingTitle);
        openEqualizerView = contentView.findViewById(IdResources.floatingEqualizer);
        openEqualizerView.setOnClickListener(this);
        edgeLightingView = contentView.findViewById(IdResources.floatingEdgeLighting);
        edgeLightingView.setOnClickListener(this);
        contentView.findViewById(IdResources.floatingClose).setOnClickListener(this);
        contentView.findViewById(IdResources.floatingVolumeDown).setOnClickListener(this);
        contentView.findViewById(IdResources.floatingVolumeUp).setOnClickListener(this);
        statusText = contentView.findViewById(IdResources.floatingVolumeLabel);
        percentText = contentView.findViewById(IdResources.floatingVolumePercent);
        slopeSeekbar = contentView.findViewById(IdResources.volumeSeekbar);
        // The 200 maximum matches the clamp in the volume-up button and the end-of-drag check in
        // onStopTrackingTouch.
        slopeSeekbar.setMaxProgress(200);
        slopeSeekbar.setOnCustomSeekBarChangeListener(this);
        presetGroup = contentView.findViewById(IdResources.volumeGroup);
        presetGroup.setOnSingleSelectListener(this);

        // Source 0 matches none of the skip codes in syncVolume, so text, preset and slider are
        // all initialised from the player. This call needs the views found above to be non-null.
        syncVolume(EqualizerPlayer.getInstance().getVolume(), EqualizerPlayer.getInstance().getBoost(), 0);
        applyTheme();
    }

    /**
     * Refreshes label, percentage and slider after a step-button change. Below full volume the
     * slider shows volume alone, so 0.9 gives 90. From full volume up it shows the sum, so 1 and
     * 0.3 give 130.
     */
    private void updateVolume(float volume, float booster) {
        boosterLevel = booster;
        int sum = (int) ((volume + booster) * 100);
        percentText.setText(" " + sum + "%");
        statusText.setText(booster > 0 ? StringResources.volumeBooster : StringResources.volume);
        if (volume < 1) {
            slopeSeekbar.setProgress((int) (volume * 100));
        } else {
            slopeSeekbar.setProgress(sum);
        }
        EqualizerLogger.getInstance().logVolume(volume, booster);
    }

    private void setFocusable(Window window, boolean focusable) {
        if (window == null) return;
        if (focusable) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Waits 200 ms on the UI handler under the key showMaxVolumeDialog, then closes the panel and
     * opens EqualizerActivity in a new task with the max-volume extra. Only the booster path adds
     * the volume and booster captured in onStartTrackingTouch, which are the values from before
     * the drag. A preset pick sends just the flag.
     */
    private void openEqualizerAtMax(boolean isFromBooster) {
        UiHandler.postDelayed("showMaxVolumeDialog", new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setClass(context, EqualizerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("KEY_INTENT_TO_MAX_VOLUME_BOOSTER", true);
                if (isFromBooster) {
                    intent.putExtra("KEY_INTENT_TO_MAX_BOOSTER", boosterValue);
                    intent.putExtra("KEY_INTENT_TO_MAX_VOLUME", volumeValue);
                }
                context.startActivity(intent);
            }
        }, 200L);
    }

    @Override
    public void onStopTrackingTouch(CustomSeekBar seekBar) {
        // Acts only when the drag ends exactly at the maximum, the player confirms it is at max
        // volume, and the first-click preference is still set.
        if (seekBar.getProgress() == seekBar.getMaxProgress()) {
            if (EqualizerPlayer.getInstance().isVolumeAtMax() && AppPreferences.getInstance().isFirstClickMaxVolume()) {
                openEqualizerAtMax(true);
            }
        }
    }

    @Override
    public void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser) {
        // Only changes flagged as coming from the user write to the player, all with source code
        // 21.
        if (fromUser) {
            percentText.setText(" " + progress + "%");
            EffectManager.getInstance().notifyChanged();
            // Up to 100 the slider sets the volume, above it the booster
            if (progress <= 100) {
                // For example, progress 60 gives volume 0.6 and booster level 0.
                boosterLevel = 0;
                statusText.setText(StringResources.volume);
                EqualizerPlayer.getInstance().setVolume(progress / 100F, 21);
                EqualizerLogger.getInstance().logVolume(progress / 100F, 0);
                // The saved mute level is dropped once the slider drops into the plain-volume range.
                if (EqualizerPlayer.getInstance().getMutedMainVolume() != 0) {
                    EqualizerPlayer.getInstance().setMutedMainVolume(0);
                }
            } else {
                statusText.setText(StringResources.volumeBooster);
                // Volume is raised to full only when it is not already there. Progress beyond 100
                // then becomes booster, so 175 gives 0.75.
                if (!EqualizerPlayer.getInstance().isVolumeAtMax()) {
                    EqualizerPlayer.getInstance().setVolume(1, 21);
                }
                boosterLevel = (progress - 100) / 100F;
                EqualizerPlayer.getInstance().setBooster((progress - 100) / 100F, true, 21);
                EqualizerLogger.getInstance().logVolume(1, (progress - 100) / 100F);
            }
            EqualizerPlayer.getInstance().notifyStateChanged(false, false, false);
        }
    }

    @Override
    public boolean interceptSelect(EqualizerSingleGroup group, View view, int position) {
        // Position 7 is the preset whose label onLanguageChanged sets to presetMax. While the
        // first-click preference holds, picking it opens the equalizer instead, and true is
        // returned only in that case.
        if (position == 7) {
            if (AppPreferences.getInstance().isFirstClickMaxVolume()) {
                openEqualizerAtMax(false);
                return true;
            }
        }
        return false;
    }

    public final void dismiss() {
        try {
            // isShowing also covers a null dialog. Any exception from dismissing is printed and
            // swallowed, so callers never see it.
            if (isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return null != dialog && dialog.isShowing();
    }

    public boolean isContentVisible() {
        return null != contentView && contentView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        // Clicks closer together than 300 ms, as judged by ClickUtils, are ignored.
        if (!ClickUtils.isValidClick(300L)) return;
        if (view.getId() == IdResources.floatingClose) {
            dialog.dismiss();
        } else if (view.getId() == IdResources.floatingEqualizer) {
            dialog.dismiss();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setClass(context, EqualizerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("KEY_OPEN_EQUALIZER_TAB", true);
            context.startActivity(intent);
        } else if (view.getId() == IdResources.floatingEdgeLighting) {
            dialog.dismiss();
            Activity topActivity = AppContext.getInstance().getTopActivity();
            // The panel closes first. A second edge-lighting screen is not started when a running
            // one is already on top.
            if (topActivity instanceof ActivityEdgeLighting && ((ActivityEdgeLighting) topActivity).isRunning()) {
                return;
            }
            Intent intent = new Intent(context, ActivityEdgeLighting.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (view.getId() == IdResources.floatingVolumeDown) {
            // Steps down by 10 with a floor of 0. Going from 105 to 95 sets volume 0.95 and, if a
            // booster was active, sets it to 0. Going from 150 to 140 changes only the booster, to
            // 0.4.
            int newProgress = Math.max(slopeSeekbar.getProgress() - 10, 0);
            if (newProgress <= 100) {
                boolean hasBooster = EqualizerPlayer.getInstance().getBoost() > 0;
                EqualizerPlayer.getInstance().setVolume(newProgress / 100F, 22);
                if (hasBooster) {
                    EqualizerPlayer.getInstance().setBooster(0, true, 22);
                }
                updateVolume(newProgress / 100F, 0);
            } else {
                EqualizerPlayer.getInstance().setBooster((newProgress - 100) / 100F, true, 22);
                updateVolume(1, (newProgress - 100) / 100F);
            }
            EqualizerPlayer.getInstance().notifyStateChanged(false, false, false);
        } else if (view.getId() == IdResources.floatingVolumeUp) {
            // Steps up by 10 with a cap of 200. Going from 95 to 105 sets the booster to 0.05 and
            // the panel shows full volume plus that booster; from 195 the cap gives 200 and
            // booster 1.
            int newProgress = Math.min(slopeSeekbar.getProgress() + 10, 200);
            if (newProgress <= 100) {
                boolean hasBooster = EqualizerPlayer.getInstance().getBoost() > 0;
                EqualizerPlayer.getInstance().setVolume(newProgress / 100F, 22);
                if (hasBooster) {
                    EqualizerPlayer.getInstance().setBooster(0, true, 22);
                }
                updateVolume(newProgress / 100F, 0);
            } else {
                EqualizerPlayer.getInstance().setBooster((newProgress - 100) / 100F, true, 22);
                updateVolume(1, (newProgress - 100) / 100F);
            }
            EqualizerPlayer.getInstance().notifyStateChanged(false, false, false);
        }
    }

    public void onLanguageChanged() {
        // Reapplies the layout direction and reloads each fixed text in the new language. The
        // volume label comes from boosterLevel rather than from a fresh player query.
        if (contentView != null) {
            contentView.setLayoutDirection(ActivityLauncher.isRtl(context) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        if (slopeSeekbar != null) {
            slopeSeekbar.refreshLayoutDirection();
        }
        if (titleView != null) {
            titleView.setText(StringResources.floatingTitle);
        }
        if (openEqualizerView != null) {
            openEqualizerView.setText(StringResources.openEqualizer);
        }
        if (edgeLightingView != null) {
            edgeLightingView.setText(StringResources.edgeLighting);
        }
        if (statusText != null) {
            statusText.setText(boosterLevel > 0 ? StringResources.volumeBooster : StringResources.volume);
        }
        if (presetGroup != null) {
            int count = presetGroup.getChildCount();
            // Only children 0 and 7 are relabelled, each only if it exists and is a TextView.
            if (count > 0 && presetGroup.getChildAt(0) instanceof TextView) {
                ((TextView) presetGroup.getChildAt(0)).setText(StringResources.presetMin);
            }
            if (count > 7 && presetGroup.getChildAt(7) instanceof TextView) {
                ((TextView) presetGroup.getChildAt(7)).setText(StringResources.presetMax);
            }
        }
    }

    /**
     * Compares the param it receives against four keys; any other value leaves the view unchanged.
     */
    private final ThemeManager.ThemeApplier themeApplier = new ThemeManager.ThemeApplier() {
        @Override
        public void applyTo(BaseColorTheme theme, Object param, View view) {
            if ("floatingDialogBg".equals(param)) {
                // Panel background: solid theme dialog colour with 20dp rounded corners.
                ViewUtils.applyBackground(view, ColorUtils.createRoundedSolid(DensityUtil.dpToPx(context, 20.0f), theme.getDialogBackgroundColor()));
            } else if ("floatingFuncBtn".equals(param)) {
                view.setBackgroundResource(theme.getFuncButtonBackground());
            } else if ("floatingBoosterBtn".equals(param)) {
                view.setBackgroundResource(theme.getBoosterButtonBackground());
            } else if ("floatingIcon".equals(param)) {
                // Icon buttons get a round selector whose colour depends on whether the theme is
                // dark.
                ViewUtils.applyBackground(view, ColorUtils.createRoundSelector(0, theme.isDark() ? 0xCCABABAB : 0x33CCCCCC, 0));
            }
        }
    };

    public void applyTheme() {
        // The content view is themed through the custom applier, then the slider's progress colour
        // is set directly from the current theme.
        ThemeManager.getInstance().applyThemeWithListener(contentView, themeApplier);
        slopeSeekbar.setProgressColor(ThemeManager.getInstance().getCurrentTheme().getThemeColor());
        slopeSeekbar.setTextColors(-1, -1);
    }

    // Sources 21 and 22 come from the slider and the step buttons, 20 from the preset group of this dialog
    public void syncVolume(float volume, float booster, int source) {
        // Updated for every source, so later label refreshes follow the latest player state.
        boosterLevel = booster;
        // Text is left alone for slider and step-button changes, which set it themselves. Below
        // full volume the percentage ignores the booster, so volume 0.8 shows 80%; volume 1 with
        // booster 0.4 shows 140%.
        if (source != 21 && source != 22) {
            statusText.setText(booster > 0 ? StringResources.volumeBooster : StringResources.volume);
            if (volume < 1) {
                percentText.setText(" " + (int) (volume * 100) + "%");
            } else {
                percentText.setText(" " + (int) ((volume + booster) * 100) + "%");
            }
        }
        // A preset pick keeps its own selection. Every other source selects the preset that
        // findPresetIndex matches to the volume and booster pair.
        if (source != 20) {
            presetGroup.setSelectIndex(EqualizerPresets.findPresetIndex(volume, booster, EqualizerPresets.volumePresets));
        }
        // Sources 4, 20, 21 and 22 leave the slider where it is. Any other source moves it to
        // volume×100 below full volume or to the sum×100 from full volume up, so 1 and 0.25 give
        // 125.
        if (source == 4 || source == 21 || source == 22 || source == 20)
            return;
        if (volume < 1) {
            slopeSeekbar.setProgress((int) (volume * 100));
        } else {
            slopeSeekbar.setProgress((int) ((volume + booster) * 100));
        }
    }

    @Override
    public void onItemSelected(EqualizerSingleGroup group, View view, int position) {
        // -1 means no selection and is ignored. The current volume is saved as the last volume
        // before the preset's pair is applied with source 20. The slider then jumps to the pair's
        // sum, so a pair of 1 and 0.5 would give 150.
        if (position != -1) {
            float[] preset = EqualizerPresets.getPresetValues(position, EqualizerPresets.volumePresets);
            EqualizerPlayer.getInstance().setLastVolume(EqualizerPlayer.getInstance().getVolume());
            EqualizerPlayer.getInstance().setVolume(preset[0], 20, false);
            EqualizerPlayer.getInstance().setBooster(preset[1], true, 20);
            EqualizerPlayer.getInstance().notifyStateChanged(false, false, false);
            EqualizerLogger.getInstance().logVolume(preset[0], preset[1]);
            slopeSeekbar.setProgress((int) (preset[0] * 100 + preset[1] * 100));
        }
    }

    /**
     * Hides the panel by making the window fully transparent with no dim, so the dialog stays
     * showing rather than being dismissed. The y offset is applied only when making it visible.
     * The content view's visibility follows, which is what isContentVisible reports.
     */
    public void setVisibilityAndOffset(int visibility, int offset) {
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            if (visibility == View.VISIBLE) {
                layoutParams.y = offset;
                layoutParams.dimAmount = 0.3f;
                layoutParams.alpha = 1f;
            } else {
                layoutParams.dimAmount = 0;
                layoutParams.alpha = 0;
            }
            dialog.getWindow().setAttributes(layoutParams);
        }

        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }

    /**
     * An inner class so dismiss can reach the outer listener. The listener is called only while
     * the dialog is still showing, so dismiss calls after it has closed do not report again.
     */
    private class FloatingDialog extends Dialog {
        public FloatingDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void dismiss() {
            if (isShowing()) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
            super.dismiss();
        }
    }

    /**
     * Shows the window while it cannot take focus, applies the navigation flags, and only then
     * makes it focusable again. It then pins the window top-centre at the shared size and the
     * given y offset. Any exception is printed and swallowed.
     */
    public final void show(int offset) {
        try {
            if (dialog != null) {
                setFocusable(dialog.getWindow(), false);
                dialog.show();
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    applySystemUiFlags(dialogWindow);
                    setFocusable(dialogWindow, true);
                    WindowManager.LayoutParams params = dialogWindow.getAttributes();
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params.height = dialogHeight;
                    params.width = dialogWidth;
                    params.y = offset;
                    dialogWindow.setAttributes(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStartTrackingTouch(CustomSeekBar seekBar) {
        // Captures the pre-drag split that openEqualizerAtMax sends. Progress 120 gives volume 1
        // and booster 0.2; progress 80 gives 0.8 and 0.
        if (seekBar.getProgress() > 100) {
            volumeValue = 1.0f;
            boosterValue = (seekBar.getProgress() - 100) / 100.0f;
        } else {
            volumeValue = seekBar.getProgress() / 100.0f;
            boosterValue = 0.0f;
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
