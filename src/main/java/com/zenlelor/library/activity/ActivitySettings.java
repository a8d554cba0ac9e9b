/*
 * Runs the settings screen: initViews finds the preference rows and wires them, then every tap
 * goes to the single onClick dispatcher, which branches on view id. The two toggle rows report
 * through onPreferenceChanged instead. onResume re-reads stored preferences and the feature toggle
 * into the rows, then re-checks notification permission and the battery-optimization exemption, so
 * the screen catches up after the user returns from a system or permission screen. Results for
 * request code 12 (battery optimization) and 13 (language picker) come back through
 * onActivityResult. EventBus subscribers adjust immersive mode, the pro-only controls and edge
 * lighting when billing or playback state changes.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivitySettingsIpad;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.zenlelor.library.view.PreferenceItemView;
import com.prisario.base.activity.AppActivity;
import com.prisario.equalizer.activity.ActivityFeedback;
import com.prisario.equalizer.activity.ActivitySubscriptionManager;
import com.prisario.equalizer.activity.BatteryOptimizationActivity;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.lb.library.AndroidUtil;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import appwall.AppWallManager;
import app.effect.EqualizerLogger;
import billing.BillingStateEvent;
import compat.ResourceLoader;
import equalizer.preset.EqualizerConfig;
import player.EqualizerPlayer;
import core.ToolbarHelper;
import app.dialog.ConsentDialog;
import app.dialog.MessageDialog;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import feature.FeatureToggles;
import feature.ToggleEvent;
import app.util.ActivityNavigator;
import app.util.AppPreferences;
import app.permission.PermissionHelper;
import app.locale.LocaleManager;
import locale.LocaleUtils;
import palette.ColorPalette;
import permission.PermissionRequest;
import playback.PlayStateEvent;
import privacy.PrivacyPolicyBuilder;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.MediaIds;
import app.ids.MipmapResources;
import app.ids.StringResources;
import app.theme.ThemeManager;
import util.BatteryUtils;
import util.BuildConfig;
import common.ClickUtils;
import util.DisplayUtils;
import util.ThreadPool;
import util.ToastUtil;
import common.ViewUtils;
import util.WindowUtils;

/**
 * Acts as the click listener for every plain row and as the change listener for the default-EQ and
 * play-load toggle rows.
 */
public class ActivitySettings extends BaseActivity implements View.OnClickListener, PreferenceItemView.OnPreferenceChangedListener {
    private TranslucentBarLinearLayout translucentLayout;
    private PreferenceItemView activeSoftwareItem, defaultEqStateItem, playNotificationItem, playLoadItem, proLabelItem;
    private PreferenceItemView notificationStyleItem, languageItem;
    private View activeLinearView, batteryOptimizationView;
    private PreferenceItemView batteryOptimizationItem;
    private PermissionHelper permissionManager;
    private Toolbar toolbar;
    /**
     * Share button in the layout, shown only while EqualizerConfig.enabled is true (see
     * updateProVisibility).
     */
    private View shareView;

    /**
     * Shows the battery-optimization row only while the permission helper reports the app as
     * ignoring battery optimizations, and hides it otherwise; onResume and the delayed re-check
     * after request 12 both call this.
     */
    private void refreshBatteryState() {
        boolean ignoring = PermissionHelper.isIgnoringBatteryOptimizations(this);
        ViewUtils.setVisible(batteryOptimizationItem, ignoring);
        // The separate battery view is updated only when it has been set, so this method runs even
        // without it.
        if (batteryOptimizationView != null) {
            ViewUtils.setVisible(batteryOptimizationView, ignoring);
        }
    }

    /**
     * The row's visibility is read before it is changed so that the player notification is
     * refreshed only when the row goes from hidden to shown. For example, the first resume after
     * the permission is granted finds the row hidden and enable true, so it refreshes; the next
     * resume finds it already visible and skips the refresh.
     */
    private void refreshNotificationState() {
        boolean visible = ViewUtils.isVisible(activeSoftwareItem);
        // A state of 0 from the helper's check for request 32 is taken as enabled; any other state
        // hides the row and the style summary.
        boolean enable = permissionManager.check(this, 32).getState() == 0;
        ViewUtils.setVisible(activeSoftwareItem, enable);
        if (enable) {
            int style = AppPreferences.getInstance().getNotifyStyle();
            // Stored notify style 0 and 1 map to their own summaries, and any other value falls
            // back to the third text.
            if (style == 0) {
                notificationStyleItem.setSummery(StringResources.notification_style_default);
            } else if (style == 1) {
                notificationStyleItem.setSummery(StringResources.notification_style_alternate);
            } else {
                notificationStyleItem.setSummery(StringResources.notification_style_other);
            }
        } else {
            notificationStyleItem.setSummeryVisible(false);
        }
        if (!visible && enable) {
            EqualizerPlayer.getInstance().refreshNotification();
            if (BuildConfig.DEBUG) {
                Log.e("EqDebug", "ActivitySetting ---> 发送通知");
            }
        }
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * The toggle layout is looked up in the root view on each event; it is hidden while the
     * feature toggle is enabled and shown while it is disabled.
     */
    private static void updateViewVisibility(View view, ToggleEvent toggleEvent) {
        boolean enabled = toggleEvent.isEnabled();
        ViewUtils.setVisible(view.findViewById(IdResources.settings_toggle_layout), !enabled);
    }

    private static void notifyEqualizerChanged() {
        EqualizerLogger.getInstance().update();
    }

    private static void notifyEqualizerChangedDelayed() {
        EqualizerLogger.getInstance().update();
    }

    /**
     * Positive-button handler of the permission dialog; the request goes to the shared permission
     * helper with this screen as host.
     */
    private void requestPermission(PermissionRequest request, AppActivity activity, int which) {
        permissionManager.requestPermission(this, request);
    }

    /**
     * Explains the permission before asking for it. Nothing is requested unless the positive
     * button is pressed, because only that button has a listener.
     */
    private void showPermissionDialog(PermissionRequest permissionRequest) {
        MessageDialog dialog = MessageDialog.newMultiLinesInstance(true);
        dialog.setTitle(getString(StringResources.permission_dialog_title))
            .setMessage(getString(StringResources.permission_dialog_message))
            .setNegativeText(getString(StringResources.dialog_cancel))
            .setPositiveText(getString(StringResources.permission_dialog_positive))
            .setPositiveListener((activity, which) -> {
                requestPermission(permissionRequest, activity, which);
            });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Entry point for opening settings: tablets get ActivitySettingsIpad, other devices get this
     * class.
     */
    public static void launch(Context context) {
        if (DisplayUtils.isTablet(context)) {
            AndroidUtil.start(context, ActivitySettingsIpad.class);
        } else {
            AndroidUtil.start(context, ActivitySettings.class);
        }
    }
    /**
     * The pro menu item and the share button both follow EqualizerConfig.enabled. The null checks
     * let this run whether or not the toolbar, its menu and shareView have been set up, including
     * from billing events.
     */
    private void updateProVisibility() {
        if (toolbar != null && toolbar.getMenu() != null) {
            MenuItem proItem = toolbar.getMenu().findItem(IdResources.pro);
            if (proItem != null) {
                proItem.setVisible(EqualizerConfig.enabled);
            }
        }

        if (shareView != null) {
            shareView.setVisibility(EqualizerConfig.enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initViews(View rootView, Bundle bundle) {

        translucentLayout = rootView.findViewById(IdResources.settings_scroll_view);
        // Navigation-bar padding is allowed exactly when isImmersiveMode returns false, so content
        // only draws under the bar in immersive mode.
        translucentLayout.setAllowNavigationBarPadding(!EqualizerConfig.enabled);
        toolbar = rootView.findViewById(IdResources.toolbar);
        toolbar.setNavigationIcon(MediaIds.ic_toolbar_back);
        toolbar.setTitle(StringResources.settings_title);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // The menu has to be inflated before updateProVisibility runs below, or findItem for the
        // pro item returns null and the item is never hidden.
        toolbar.inflateMenu(MipmapResources.menu_toolbar);
        ToolbarHelper.setupToolbar(toolbar);
        shareView = rootView.findViewById(IdResources.btn_share);
        shareView.setOnClickListener(this);
        // 初始化可见性
        updateProVisibility();
        // refreshNotificationState dereferences this helper, so it must be assigned before that
        // method runs.
        permissionManager = PermissionHelper.getInstance();
        playNotificationItem = rootView.findViewById(IdResources.settings_check_play_notification);
        activeSoftwareItem = rootView.findViewById(IdResources.settings_active_software);
        activeSoftwareItem.setOnClickListener(this);
        activeLinearView = rootView.findViewById(IdResources.settings_active_linear);
        defaultEqStateItem = rootView.findViewById(IdResources.settings_defaule_eq_state);
        playLoadItem = rootView.findViewById(IdResources.settings_play_load);
        notificationStyleItem = rootView.findViewById(IdResources.notification_style);
        notificationStyleItem.setOnClickListener(this);
        languageItem = rootView.findViewById(IdResources.settings_ui_language);
        languageItem.setOnClickListener(this);
        // Both checks are needed: a stored language that no longer resolves to a selected locale
        // still falls back to the default label instead of passing null to getDisplayName.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getLocalLanguage()) || LocaleManager.getSelectedLocale() == null) {
            languageItem.setSummery(getString(StringResources.language_default));
        } else {
            languageItem.setSummery(LocaleUtils.getDisplayName(LocaleManager.getSelectedLocale()));
        }
        proLabelItem = rootView.findViewById(IdResources.settings_pro_label);
        proLabelItem.setOnClickListener(this);
        rootView.findViewById(IdResources.settings_check_update_rl).setOnClickListener(this);
        // Only these two rows report toggles through onPreferenceChanged; the remaining rows are
        // handled in onClick.
        defaultEqStateItem.setOnPreferenceChangedListener(this);
        playLoadItem.setOnPreferenceChangedListener(this);
        rootView.findViewById(IdResources.settings_grant_writing_android_rl).setOnClickListener(this);
        rootView.findViewById(IdResources.settings_thrid_rl).setOnClickListener(this);
        rootView.findViewById(IdResources.settings_feedback_rl).setOnClickListener(this);
        rootView.findViewById(IdResources.settings_setting_license_rl).setOnClickListener(this);
        rootView.findViewById(IdResources.settings_pro_manage).setOnClickListener(this);
        batteryOptimizationItem = rootView.findViewById(IdResources.settings_battery_optimization_mode);
        Drawable drawable = ResourceLoader.getDrawable(this, MediaIds.ic_tips_dot);
        // The dot drawable sits at the right end of the tips view.
        batteryOptimizationItem.getTipsView().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        batteryOptimizationItem.setOnClickListener(this);
        boolean showDot = AppPreferences.getInstance().isShowKeepAliveDot();
        // Setting the dot invisible keeps its space in the row. It is shown until the row is first
        // tapped, and onClick then clears the stored flag for good.
        ViewUtils.setInvisible(batteryOptimizationItem.getTipsView(), !showDot);
        // Each feature-toggle event re-evaluates the toggle layout's visibility through
        // updateViewVisibility.
        FeatureToggles.getInstance().observe(this, toggleEvent -> updateViewVisibility(rootView, toggleEvent));

    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.activity_settings;
    }

    @Override
    public void onPreferenceChanged(PreferenceItemView preferenceItemView, boolean selected) {
        if (preferenceItemView.getId() == IdResources.settings_defaule_eq_state) {
            // The default-EQ toggle makes the player re-apply its current enabled state, with
            // false as the second argument, and then rebuild its notification.
            EqualizerPlayer.getInstance().setEnabled(EqualizerPlayer.getInstance().isEnabled(), false);
            EqualizerPlayer.getInstance().refreshNotification();
        } else if (preferenceItemView.getId() == IdResources.settings_play_load) {
            // The play-load toggle re-applies the locale, refreshes the notification and
            // broadcasts a state change; the logger update follows 200 ms later on the thread
            // pool.
            LocaleManager.applyLocale(this);
            EqualizerPlayer.getInstance().refreshNotification();
            EqualizerPlayer.getInstance().notifyStateChanged(false, false, false);
            ThreadPool.getInstance().postDelayed(() -> {
                notifyEqualizerChangedDelayed();
            }, 200L);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 12 matches the battery-optimization request made in onClick. The exemption is
        // re-read after 1500 ms whatever the result code is.
        if (requestCode == 12) {
            ThreadPool.getInstance().postDelayed(this::refreshBatteryState, 1500L);
        } else if (requestCode == 13 && resultCode == RESULT_OK) {
            EqualizerPlayer.getInstance().refreshNotification();
            EqualizerPlayer.getInstance().setWidgetColor(ColorPalette.getInstance().getColor(128));
            ThreadPool.getInstance().postDelayed(() -> {
                notifyEqualizerChanged();
            }, 200L);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps rejected by ClickUtils.isValidClick are dropped before any dispatch.
        if (!ClickUtils.isValidClick()) {
            return;
        }
        int id = view.getId();

        if (id == IdResources.notification_style) {
            ActivityNotificationStyle.launch(this);
            return;
        }

        if (id == IdResources.settings_active_software) {
            // Shows the explanatory dialog first; the actual request for permission 32 only
            // happens from its positive button.
            showPermissionDialog(PermissionRequest.of(32));
        } else if (id == IdResources.settings_grant_writing_android_rl) {
            ConsentDialog.newInstance().show(getSupportFragmentManager(), "DialogTips");
        } else if (id == IdResources.btn_share) {
            AppWallManager.getInstance().share(this);
        } else if (id == IdResources.settings_thrid_rl) {
            PrivacyPolicyActivity.start(this, new PrivacyPolicyBuilder()
                    .setTitle(getString(StringResources.privacy_policy_title))
                    .setChineseUrl("https://policy.example/equalizer/AppPrivacy_cn.html")
                    .setUrl("https://policy.example/equalizer/AppPrivacy.html"));
        } else if (id == IdResources.settings_pro_label) {
            // Flips the feature toggle and mirrors the new value in the row's selected state;
            // onResume re-reads the same value later.
            boolean enabled = FeatureToggles.getInstance().isEnabled();
            FeatureToggles.getInstance().setEnabled(!enabled);
            proLabelItem.setSelected(!enabled);
        } else if (id == IdResources.settings_pro_manage) {
            AndroidUtil.start(this, ActivitySubscriptionManager.class);
        } else if (id == IdResources.settings_check_update_rl) {
            FeatureToggles.getInstance().checkUpdate(this);
        } else if (id == IdResources.settings_battery_optimization_mode) {
            // The first tap clears the keep-alive dot permanently in preferences and hides it
            // right away.
            AppPreferences.getInstance().setShowKeepAliveDot(false);
            ViewUtils.setInvisible(batteryOptimizationItem.getTipsView(), true);
            // Devices that need a vendor-specific battery or auto-start guide get the guide
            // screen. Others get the system exemption request with code 12, and a toast is shown
            // if that request could not be started.
            if (BatteryUtils.needsVendorBatteryGuide() || BatteryUtils.needsVendorAutoStartGuide()) {
                BatteryOptimizationActivity.start(this);
            } else if (!PermissionHelper.requestIgnoreBatteryOptimizations(this, 12)) {
                ToastUtil.show(this, StringResources.battery_optimization_failed);
            }
        } else if (id == IdResources.settings_feedback_rl) {
            ActivityFeedback.start(this);
        } else if (id == IdResources.settings_setting_license_rl) {
            ActivityNavigator.open(this);
        } else if (id == IdResources.settings_ui_language) {
            // Request code 13 is what onActivityResult checks before applying the new language.
            ActivitySelectLanguage.launch(this, 13);
        }
    }

    @Override
    public boolean isImmersiveMode() {
        return EqualizerConfig.enabled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBillingStateChanged(BillingStateEvent billingStateEvent) {
        // Re-applies immersive mode and the system bar style for the current theme, because the
        // billing state changes EqualizerConfig.enabled, which both depend on.
        WindowUtils.setImmersive(this, isImmersiveMode());
        BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
        WindowUtils.setSystemBarStyle(
                this, theme.isDark(), 0, theme.isDark(), getThemeColor(theme));
        updateProVisibility();
        // 延迟刷新
        ThreadPool.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (translucentLayout != null) {
                    translucentLayout.setAllowNavigationBarPadding(!EqualizerConfig.enabled);
                    translucentLayout.requestApplyInsets();
                }
            }
        }, 100L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStateChanged(PlayStateEvent playStateEvent) {
        // Edge lighting is on while playback is running and off otherwise.
        setEdgeLightingEnabled(playStateEvent.isPlaying());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads every row's state from storage, so changes made on other screens
        // show up here.
        playNotificationItem.setSelected(AppPreferences.getInstance().isPlayNotificationEnabled());
        proLabelItem.setSelected(FeatureToggles.getInstance().isEnabled());
        defaultEqStateItem.reloadState();
        playLoadItem.reloadState();
        // Runs after the rows are reloaded, because it may change the active-software row's
        // visibility and trigger a notification refresh.
        refreshNotificationState();
        refreshBatteryState();
    }
}
