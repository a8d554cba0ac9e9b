/*
 * Drives the side-drawer menu, where each row either flips a switch or opens another screen.
 * Switch state is kept in AppPreferences, AudioOptions or EqualizerPlayer. Some rows only set a
 * pending flag on EqualizerActivity and close the drawer. onViewCreated wires the rows, sets the
 * initial switch states, registers as a drawer listener and an edge colour listener, and starts
 * loadEdgeColors; onDestroyView removes both listeners. onResume and settings events re-derive the
 * lock switch from the mode-2 permission state. Event bus handlers keep the visualizer switch, the
 * app-wall visibility and the music cover in step with outside changes.
 */
package app.equalizer.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zenlelor.library.activity.ActivityEdgeLighting;
import com.zenlelor.library.activity.ActivityPreset;
import com.zenlelor.library.activity.ActivitySettings;
import com.zenlelor.library.activity.ActivityTheme;
import com.zenlelor.library.activity.ActivityWidget;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.entity.EdgeEntity;
import com.zenlelor.library.view.edge.EdgeLightColorPreView;
import com.prisario.appwall.AppWallSidebarAnimLayout;

import app.dialog.ConfirmDialog;
import app.equalizer.R;
import app.util.ActivityNavigator;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.OverlayPermission;

import apps.PackageUtils;

import audio.AudioOptions;

import equalizer.preset.EqualizerConfig;

import app.effect.EqualizerLogger;

import common.ClickUtils;
import util.DensityUtil;
import util.DisplayUtils;
import common.LogUtils;
import util.ThreadPool;

import feature.FeatureToggles;

import storage.AsyncExecutor;
import storage.EdgeStorage;
import appwall.AppWallManager;
import billing.BillingStateEvent;

import app.event.PlayerChangedEvent;
import events.SettingsChangedEvent;
import event.ThemeChangeEvent;

import edge.EdgeColorListener;
import edge.EdgeManager;

import app.permission.PermissionHelper;

import player.EqualizerPlayer;

import audio.VisualizerStateEvent;

import base.BaseFragment;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseFragment implements View.OnClickListener, DrawerLayout.DrawerListener {

    private View bottomSpacer;
    private SwitchCompat visualizerSwitch;
    private SwitchCompat optionSwitch;
    private SwitchCompat lockSwitch;
    private EdgeLightColorPreView edgeLightPreview;
    private PermissionHelper permissionHelper;
    private AppWallSidebarAnimLayout sidebarLayout;
    private ImageView musicCover;
    /**
     * Set only when the host is EqualizerActivity; onDestroyView unregisters from it only in that
     * case.
     */
    private DrawerLayout drawerLayout;
    private View bottomDivider;

    /**
     * Registered with EdgeManager in onViewCreated and removed in onDestroyView; only
     * onColorsChanged acts on a change.
     */
    private final EdgeColorListener edgeColorListener = new EdgeColorListener() {
        @Override
        public void onEditingPaused() {
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onColorsChanged(int[] colors) {
            if (colors == null) {
                return;
            }
            // A single colour is ignored; longer arrays give an entity for every colour except the
            // last, so three colours give two preview entries.
            if (colors.length > 1) {
                List<EdgeEntity> entities = new ArrayList<>();
                for (int i = 0; i < colors.length - 1; i++) {
                    EdgeEntity entity = new EdgeEntity();
                    entity.setColor(colors[i]);
                    entities.add(entity);
                }
                if (edgeLightPreview != null) {
                    edgeLightPreview.setPreviewColors(entities);
                }
            }
        }

        @Override
        public void onEdgesChanged() {
        }

        @Override
        public void onEnabledChanged(boolean enabled) {
        }
    };

    /**
     * Runs on onResume and on each SettingsChangedEvent, since the permission or the preference
     * may have changed elsewhere.
     */
    private void refreshSwitchStates() {
        if (lockSwitch != null) {
            // permissionHelper is assigned after lockSwitch in onViewCreated, so the lockSwitch
            // null check also covers this call.
            int modeState = permissionHelper.check(activity, 2).getState();

            // The lock can only stay on while mode 2 reports state 0
            boolean isLocked = modeState == 0;
            // If mode 2 is not in state 0, the floating booster and allowed-apps preferences are
            // both cleared, so the switch ends up off.
            if (!isLocked) {
                AppPreferences.getInstance().setFloatingBooster(false);
                AppPreferences.getInstance().setAllowedApps(false);
            }
            lockSwitch.setChecked(isLocked
                    && AppPreferences.getInstance().isFloatingBooster());
            // The final switch state is written back, so the preference cannot stay true while the
            // switch shows off.
            AppPreferences.getInstance().setFloatingBooster(lockSwitch.isChecked());
        }
        // The logger is refreshed on every call, even when lockSwitch is still null.
        EqualizerLogger.getInstance().update();
    }

    private void updateBottomPadding(boolean isLandscape) {
        // An Arc device in landscape gets 100 dp of bottom padding; every other case gets 50 dp.
        if (AppUtils.isArcDevice(activity) && isLandscape) {
            bottomSpacer.setPadding(0, 0, 0, DensityUtil.dpToPx(activity, 100.0F));
        } else {
            bottomSpacer.setPadding(0, 0, 0, DensityUtil.dpToPx(activity, 50.0F));
        }
    }



    /**
     * The sidebar and the divider that opens the app wall both follow the static
     * EqualizerConfig.enabled flag. This runs at setup and on each billing state event.
     */
    private void updateAdVisibility() {
        if (sidebarLayout != null) {
            sidebarLayout.setVisibility(EqualizerConfig.enabled ? View.VISIBLE : View.GONE);
        }
        if (bottomDivider != null) {
            bottomDivider.setVisibility(EqualizerConfig.enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        bottomSpacer = view.findViewById(R.id.bottom_space);
        updateBottomPadding(DisplayUtils.isLandscape(activity));

        ImageView bannerPreview = view.findViewById(R.id.banner_preview);
        // Sizes the preview as a 16:9 box from its measured width, so a width of 320 px gives a
        // height of 180 px. The listener removes itself first, because new layout params trigger
        // another layout that would otherwise run it again.
        bannerPreview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bannerPreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = bannerPreview.getWidth();
                int height = width * 9 / 16;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                bannerPreview.setLayoutParams(params);
            }
        });

        sidebarLayout = view.findViewById(R.id.sidebar_layout);
        musicCover = view.findViewById(R.id.music_cover);
        View bottomBubble = view.findViewById(R.id.ad_bubble);
        bottomBubble.setSelected(true);
        // Drawer callbacks are only registered for an EqualizerActivity host, and onDrawerClosed
        // depends on that registration.
        if (activity instanceof EqualizerActivity) {
            drawerLayout = ((EqualizerActivity) activity).getDrawerLayout();
            drawerLayout.addDrawerListener(this);
        }
        view.findViewById(R.id.more_permission).setOnClickListener(this);
        view.findViewById(R.id.more_voice).setOnClickListener(this);
        view.findViewById(R.id.more_feed).setOnClickListener(this);
        view.findViewById(R.id.more_edge).setOnClickListener(this);
        view.findViewById(R.id.more_theme).setOnClickListener(this);
        view.findViewById(R.id.more_preset).setOnClickListener(this);
        view.findViewById(R.id.more_widget).setOnClickListener(this);
        view.findViewById(R.id.more_lock).setOnClickListener(this);
        view.findViewById(R.id.more_share).setOnClickListener(this);
        view.findViewById(R.id.more_settings).setOnClickListener(this);
        view.findViewById(R.id.more_push_label).setOnClickListener(this);
        View optionView = view.findViewById(R.id.more_option);
        // The option row is shown and clickable only while the feature toggle is on; otherwise it
        // is hidden and gets no listener.
        if (FeatureToggles.getInstance().isEnabled()) {
            optionView.setVisibility(View.VISIBLE);
            optionView.setOnClickListener(this);
        } else {
            optionView.setVisibility(View.GONE);
        }
        bottomDivider = view.findViewById(R.id.ad_cover_divider);
        bottomDivider.setOnClickListener(this);
        updateAdVisibility();

        visualizerSwitch = view.findViewById(R.id.more_voice_switch);
        // Initial states come from the player and AudioOptions; mode 1 means on, matching what the
        // option row stores.
        visualizerSwitch.setChecked(EqualizerPlayer.getInstance().isVisualizerEnabled());

        optionSwitch = view.findViewById(R.id.more_option_switch);
        optionSwitch.setChecked(AudioOptions.getMode() == 1);

        edgeLightPreview = view.findViewById(R.id.more_edge_preview);
        lockSwitch = view.findViewById(R.id.more_lock_switch);

        permissionHelper = PermissionHelper.getInstance();

        // Loads the cover and edge preview once, then listens for later colour changes.
        loadEdgeColors();
        EdgeManager.getInstance().addListener(edgeColorListener);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Closing the drawer resets the sidebar animation layout.
        sidebarLayout.reset();
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isValidClick()) return;
        int id = v.getId();
        // The permission and feedback rows set a pending flag on the activity and close the drawer
        // rather than showing a dialog here.
        if (id == R.id.more_permission) {
            ((EqualizerActivity) activity).pendingPermissionDialog = true;
            ((EqualizerActivity) activity).closeDrawer();
        } else if (id == R.id.more_feed) {
            ((EqualizerActivity) activity).pendingFeedbackDialog = true;
            ((EqualizerActivity) activity).closeDrawer();
        } else if (id == R.id.more_option) {
            // The switch flips first, then AudioOptions stores the resulting state: 1 for on, 0 for
            // off.
            optionSwitch.setChecked(!optionSwitch.isChecked());
            AudioOptions.setMode(optionSwitch.isChecked() ? 1 : 0);
        } else if (id == R.id.more_voice) {
            // Only turning the visualizer on needs the record-audio permission; turning it off
            // skips the check.
            if (!visualizerSwitch.isChecked()) {
                if (!((EqualizerActivity) activity).hasRecordAudioPermission()) {
                    // Without the permission, a stored preference decides whether a notice dialog
                    // is flagged for the activity or the permission is requested directly.
                    if (AppPreferences.getInstance().isShowRecordPermissionDialog()) {
                        ((EqualizerActivity) activity).pendingNoticeDialog = true;
                        ((EqualizerActivity) activity).closeDrawer();
                    } else {
                        ((EqualizerActivity) activity).requestRecordAudio();
                    }
                    // Returns without flipping the switch, so the visualizer stays off until a
                    // later click made with permission.
                    return;
                }
            }
            visualizerSwitch.setChecked(!visualizerSwitch.isChecked());
            // The switch flips first, and the player takes the resulting state.
            EqualizerPlayer.getInstance().setVisualizerEnabled(visualizerSwitch.isChecked(), true);
        } else if (id == R.id.more_edge) {
            ActivityNavigator.navigate(activity, false, new Runnable() {
                @Override
                public void run() {
                    ActivityEdgeLighting.start(activity);
                }
            });
        } else if (id == R.id.more_theme) {
            ActivityNavigator.navigate(activity, false, new Runnable() {
                @Override
                public void run() {
                    ActivityTheme.launch(activity);
                }
            });
        } else if (id == R.id.more_preset) {
            ActivityNavigator.navigate(activity, false, new Runnable() {
                @Override
                public void run() {
                    ActivityPreset.launch(activity);
                }
            });
        } else if (id == R.id.more_widget) {
            ActivityWidget.open(activity);
        } else if (id == R.id.more_share) {
            ActivityNavigator.shareApp(activity);
        } else if (id == R.id.ad_cover_divider) {
            AppWallManager.getInstance().openAppWall(activity);
        } else if (id == R.id.more_settings) {
            ActivitySettings.launch(activity);
        } else if (id == R.id.more_push_label) {
            // Before the confirm step, the activity is told to skip its focus refresh; the logger
            // and player resets are handed to confirmAndRun as a Runnable.
            if (activity instanceof EqualizerActivity) {
                ((EqualizerActivity) activity).setSkipFocusRefresh(true);
            }
            ActivityNavigator.confirmAndRun(activity, new Runnable() {
                @Override
                public void run() {
                    EqualizerLogger.getInstance().reset();
                    EqualizerPlayer.getInstance().reset();
                }
            });
        } else if (id == R.id.more_lock) {
            // Setting the preference before the permission check means a later refreshSwitchStates
            // turns the switch on if mode 2 then reports state 0.
            AppPreferences.getInstance().setFloatingBooster(true);
            if (!OverlayPermission.checkOverlayPermission(activity)) {
                // Without overlay permission, a ConfirmDialog is shown and the switch is left
                // unchanged.
                new ConfirmDialog().show(getChildFragmentManager(), null);
            } else {
                if (OverlayPermission.checkOverlayPermission(activity)) {
                    // With permission, the switch flips, and the preference and logger take the
                    // new state.
                    lockSwitch.setChecked(!lockSwitch.isChecked());
                    AppPreferences.getInstance().setFloatingBooster(lockSwitch.isChecked());
                    EqualizerLogger.getInstance().update();
                } else if (AppPreferences.getInstance().isFloatingBooster()) {
                    lockSwitch.setChecked(false);
                    AppPreferences.getInstance().setFloatingBooster(false);
                    EqualizerLogger.getInstance().update();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the bottom padding for the new orientation.
        updateBottomPadding(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onDestroyView() {
        // The edge listener is removed before super, and the drawer listener is removed after it.
        EdgeManager.getInstance().removeListener(edgeColorListener);
        super.onDestroyView();
        if (drawerLayout != null) {
            drawerLayout.removeDrawerListener(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SettingsChangedEvent event) {
        refreshSwitchStates();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBillingStateChanged(BillingStateEvent event) {
        updateAdVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlayerChanged(PlayerChangedEvent event) {
        // Skipped once the activity is destroyed. Only the cached icon is used here, so a player
        // with no cached icon leaves the cover empty.
        if (activity.isDestroyed()) return;
        if (musicCover != null) {
            musicCover.setImageDrawable(AppUtils.getCachedIcon(AppPreferences.getInstance().getCustomMusicPlayer()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSwitchStates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisualizerStateChanged(VisualizerStateEvent event) {
        // Keeps the switch in step with visualizer changes made outside this menu.
        visualizerSwitch.setChecked(event.isEnabled());
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    public void loadEdgeColors() {
        // The work is handed to AsyncExecutor and stops early if the activity is gone or
        // destroyed, or if either view is not set.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isDestroyed() || musicCover == null || edgeLightPreview == null)
                    return;
                Drawable drawable = null;
                String customMusicPlayer = AppPreferences.getInstance().getCustomMusicPlayer();
                // An icon is looked up only for a stored player package that is still installed.
                // The cache is tried first, and a package-manager load fills the cache. Any
                // failure is logged, and the cover gets no icon.
                if (!TextUtils.isEmpty(customMusicPlayer) && PackageUtils.isInstalled(activity, customMusicPlayer)) {
                    drawable = AppUtils.getCachedIcon(customMusicPlayer);
                    if (drawable == null) {
                        try {
                            drawable = activity.getPackageManager().getApplicationInfo(customMusicPlayer, 0).loadIcon(activity.getPackageManager());
                            AppUtils.cacheIcon(customMusicPlayer, drawable);
                        } catch (Exception e) {
                            LogUtils.logException("FragmentMore", e);
                        }
                    }
                }
                List<EdgeEntity> entities;
                // Preset mode builds one entity per preset colour. A null preset ends the task
                // before either view is touched, so the cover is not updated either.
                if (AppPreferences.getInstance().isUsePresetEdge()) {
                    int position = AppPreferences.getInstance().getPresetEdgePosition();
                    int[] colors = EdgeManager.getInstance().getPresetColors(position);
                    if (colors == null) return;
                    entities = new ArrayList<>(colors.length);
                    for (int color : colors) {
                        EdgeEntity entity = new EdgeEntity();
                        entity.setColor(color);
                        entities.add(entity);
                    }
                } else {
                    // Without a preset, the stored edges are used as they are.
                    entities = EdgeStorage.getInstance().loadEdges();
                }
                // Copied into final locals because the posted Runnable can only capture
                // effectively final variables, and drawable is reassigned above.
                Drawable finalDrawable = drawable;
                List<EdgeEntity> finalEntities = entities;
                // Views are updated back on the UI side
                ThreadPool.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null drawable clears the cover.
                        musicCover.setImageDrawable(finalDrawable);
                        edgeLightPreview.setPreviewColors(finalEntities);
                    }
                });
            }
        });
    }
}
