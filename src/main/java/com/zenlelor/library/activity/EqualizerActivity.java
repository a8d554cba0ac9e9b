/*
 * Runs the main equalizer screen: a drawer layout whose main container holds the tab fragment and
 * whose start-side drawer holds the menu fragment, together with the permission flow the screen
 * needs. Record-audio and notification requests are chained through request codes, and the
 * granted, denied and settings-return callbacks route each code to applyPermissionResult. That
 * method runs the one-time entry step and passes the permission state to the EqualizerPlayer
 * singleton. lastPermissionRequestTime is shared by the request methods and the denial handlers to
 * tell an instant system refusal from a user's choice. Drawer closes, new intents and resumes also
 * trigger dialogs, including a max-volume confirmation whose result changes the booster and
 * volume.
 */
package com.zenlelor.library.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.dialog.ChoiceDialog;
import app.dialog.EffectListPopup;
import app.dialog.EnableEqualizerDialog;
import dialog.NoticeDialog;
import app.dialog.PlayerSelectDialog;
import app.dialog.SeekBarLevelDialog;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.base.MyApplication;
import com.zenlelor.library.activity.ipad.EqualizerActivityIpad;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.zenlelor.library.service.EqualizerService;
import com.zenlelor.library.view.MaskView;
import com.prisario.adv.BannerAdsContainer;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.equalizer.service.EqualizerRemoteService;
import com.lb.library.AndroidUtil;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import preset.EqualizerPresets;

import util.AppContext;
import util.ClassUtils;
import util.DensityUtil;
import util.DisplayUtils;
import util.ThreadPool;
import util.WindowUtils;

import equalizer.preset.EqualizerConfig;

import billing.BillingStateEvent;
import billing.LegalPageLauncher;

import app.ui.BannerSizeEvent;
import event.DrawerOpenedEvent;
import event.ThemeChangeEvent;

import java.util.List;

import app.permission.PermissionHelper;

import playback.PlayStateEvent;

import listener.OnViewSizeChangeListener;

import app.util.ActivityNavigator;
import app.util.AppPreferences;
import app.util.AppUtils;
import helper.CustomToast;

import player.EqualizerPlayer;
import player.PlayerConnection;
import audio.SessionMonitor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.StringResources;

import app.equalizer.fragment.EqualizerTabFragment;
import app.equalizer.fragment.MoreFragment;

import app.resources2.AdManager;

import app.theme.ThemeManager;

/**
 * Supplies its layout through getLayoutId and builds its views in initViews as a BaseActivity
 * subclass; launchEqualizer opens the tablet variant instead on tablets.
 */
public class EqualizerActivity extends BaseActivity {

    private DrawerLayout drawerLayout;
    private MaskView maskView;

    private PermissionHelper permissionHelper;
    private EffectListPopup popupPanel;
    /**
     * Uptime in ms of the latest permission request. openAppSettings and the 12580 denial branch
     * treat a denial within 500 ms of it as permanent. onResume resets it to 0 once record
     * permission is held.
     */
    private long lastPermissionRequestTime;
    /**
     * True only when initViews ran without saved state; onResume uses it to skip the max-volume
     * dialog on the first resume after a fresh start, then clears it.
     */
    private boolean firstLaunch;
    /**
     * Guards runPendingSetup so ActivityNavigator.onEnter runs at most once per instance.
     * initViews clears it on recreation, so a restored activity does not enter again.
     */
    private boolean pendingSetup = true;
    private TranslucentBarLinearLayout translucentBar;
    /**
     * Last height reported by the banner container's size listener; it stays 0 until the first
     * report.
     */
    private int bannerHeight;
    private CustomToast customToast;
    /**
     * Screen y position for the custom toast. initCustomToastTopMargin sets it, and it is applied
     * when the toast is created lazily.
     */
    private int toastTopMargin;

    /**
     * Set through setSkipFocusRefresh and consumed by onWindowFocusChanged.
     */
    private boolean skipFocusRefresh = false;
    /**
     * The drawer-closed listener reads these public flags. Each close handles only the first flag
     * that is set, in this order: player select, seek-bar level, notice. That flag is cleared, and
     * the others wait for a later close.
     */
    public boolean pendingPermissionDialog = false;
    public boolean pendingFeedbackDialog = false;
    public boolean pendingNoticeDialog = false;

    // 通知权限，Android 13+ 需要，低版本为 null
    private static String notificationPermission = null;
    // 录音权限
    private static final String recordAudioPermission = Manifest.permission.RECORD_AUDIO;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermission = Manifest.permission.POST_NOTIFICATIONS;
        }
    }

    // 权限/通知就绪后执行一次的动作
    private void runPendingSetup() {
        // Called from applyPermissionResult, from requestNotificationPermission when notification
        // access is already granted, and from initViews on non-first launches; the flag makes any
        // repeat a no-op.
        if (pendingSetup) {
            ActivityNavigator.onEnter(this);
            pendingSetup = false;
        }
    }

    private void showMaxVolumeDialog() {
        // The dialog appears only while the first-click preference is still set and both booster
        // and volume sit at their maximum.
        if (!AppPreferences.getInstance().isFirstClickMaxVolume()) {
            return;
        }
        if (!EqualizerPlayer.getInstance().isBoosterAtMax()
                || !EqualizerPlayer.getInstance().isVolumeAtMax()) {
            return;
        }
        // The tag check prevents a second copy from stacking, including one opened by onNewIntent,
        // which uses the same tag.
        if (!ChoiceDialog.isDialogShown(getSupportFragmentManager(), "DialogMaxVolume")) {
            ChoiceDialog choiceDialog = ChoiceDialog.newInstance();
            // The handler is a static method, so it reads player state directly and captures no
            // activity reference.
            choiceDialog.setDismissListener(EqualizerActivity::applyMaxVolumeResult);
            choiceDialog.show(getSupportFragmentManager(), "DialogMaxVolume");
        }
    }

    public static void launchEqualizer(Context context) {
        // Tablets get the dedicated tablet activity, and other devices get this one.
        if (DisplayUtils.isTablet(context)) {
            AndroidUtil.start(context, EqualizerActivityIpad.class);
        } else {
            AndroidUtil.start(context, EqualizerActivity.class);
        }
    }

    public void requestRecordAudio() {
        lastPermissionRequestTime = SystemClock.uptimeMillis();
        // Record-only request under 12620. A grant applies the result directly, and a denial may
        // open app settings.
        ActivityCompat.requestPermissions(this, new String[]{recordAudioPermission}, 12620);
    }

    // 录音权限授予后继续请求通知权限
    public void requestRecordAudioAndNotification() {
        lastPermissionRequestTime = SystemClock.uptimeMillis();
        // Same permission as requestRecordAudio but under 12610, so both permission callbacks go
        // on to the notification step instead of stopping.
        ActivityCompat.requestPermissions(this, new String[]{recordAudioPermission}, 12610);
    }

    // 通知权限是否已授予
    private boolean isNotificationGranted() {
        if (permissionHelper == null) {
            permissionHelper = PermissionHelper.getInstance();
        }
        // A check state of 0 counts as granted.
        return permissionHelper.check(this, 32).getState() == 0;
    }

    // 兼容通知权限的统一入口：Android 13+ 走 runtime 权限，低版本走系统设置
    public void requestNotificationPermission() {
        // When access is already granted, nothing is requested and the entry setup runs now.
        // Otherwise the outcome returns under 12580 or, through settings, 12630, and both of those
        // paths end in applyPermissionResult.
        if (!isNotificationGranted()) {
            if (notificationPermission != null) {
                lastPermissionRequestTime = SystemClock.uptimeMillis();
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{notificationPermission},
                        12580);
            } else {
                // 低版本，引导到设置页让用户开启
                requestPermission(12630);
            }
        } else {
            runPendingSetup();
        }
    }

    private void showPrimaryDialog() {
        // Used on the very first launch when record permission is missing; it differs from
        // showSecondaryDialog only in its first argument.
        EnableEqualizerDialog.newInstance(false, true).show(getSupportFragmentManager(), null);
    }

    private void showSecondaryDialog() {
        // Used on later launches when record permission is missing and the stored preference still
        // allows the prompt.
        EnableEqualizerDialog.newInstance(true, true).show(getSupportFragmentManager(), null);
    }

    // 录音权限被永久拒绝时，引导到系统设置页
    private boolean openAppSettings() {
        // A denial within 500 ms of the request with no rationale to show is read as a refusal
        // made without prompting. For example, a request at 10,000 ms and a denial at 10,120 ms
        // gives 120 < 500, so settings open. The return value tells callers whether settings were
        // opened.
        if (SystemClock.uptimeMillis() - lastPermissionRequestTime < 500L
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, recordAudioPermission)) {
            // 不再询问
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS); // 系统权限设置
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            // The return arrives in onActivityResult under 12630, which re-reads the record
            // permission instead of trusting this screen.
            startActivityForResult(intent, 12630);
            return true;
        }
        return false;
    }

    // 跳转到通知权限设置
    private void requestPermission(int requestCode) {
        if (permissionHelper == null) {
            permissionHelper = PermissionHelper.getInstance();
        }
        // The helper's settings page reports back under requestCode. Callers pass 12630, so
        // onActivityResult re-checks the record permission on return.
        permissionHelper.openSettings(this, requestCode);
    }

    public void setPopupPanel(EffectListPopup popupPanel) {
        this.popupPanel = popupPanel;
    }

    public EffectListPopup getPopupPanel() {
        return popupPanel;
    }

    public void setSkipFocusRefresh(boolean skipFocusRefresh) {
        this.skipFocusRefresh = skipFocusRefresh;
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.activityEqualizer;
    }

    @Override
    protected void initViews(View view, Bundle bundle) {
        WindowUtils.applyStatusBarInsets(findViewById(IdResources.statusBarSpace));
        // A null bundle marks a fresh start rather than a recreation.
        firstLaunch = bundle == null;
        translucentBar = view.findViewById(IdResources.mainRoot);
        // Navigation-bar padding is the inverse of the immersive flag; onEventBillingStateChanged
        // applies the same rule again later.
        translucentBar.setAllowNavigationBarPadding(!EqualizerConfig.enabled);
        drawerLayout = findViewById(IdResources.drawerLayout);
        // 设置阴影
        drawerLayout.setDrawerElevation(DensityUtil.dpToPx(this, 4.0F));
        // 设置开关手势
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        maskView = view.findViewById(IdResources.maskView);

        View sidebar = findViewById(IdResources.menuContainer);
        // The drawer takes 80% of the screen width at full height. For example, a 1080 px screen
        // gives an 864 px drawer anchored at the start edge.
        DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(this) * 0.8f), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.START;
        sidebar.setLayoutParams(layoutParams);

        if (bundle != null && bundle.getBoolean("show_menu")) {
            // Restores an open drawer without animation, as onRestoreInstanceState also does.
            drawerLayout.openDrawer(Gravity.START, false);
        }

        // Returning true consumes every touch that reaches the drawer container itself.
        findViewById(IdResources.menuContainer).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        if (bundle == null) {
            // Fragments are added only on a fresh start. After recreation the fragment manager
            // brings them back, and the entry step is marked done.
            getSupportFragmentManager().beginTransaction().replace(IdResources.mainContainer, new EqualizerTabFragment(), EqualizerTabFragment.class.getSimpleName())
                    .replace(IdResources.menuContainer, new MoreFragment(), MoreFragment.class.getSimpleName()).commit();
        } else {
            pendingSetup = false;
        }
        // 首次启动时检查录音权限
        if (AppPreferences.getInstance().isFirstPermissions()) {
            // The first-launch preference is cleared before the check, so this branch runs only
            // once for the stored preferences.
            AppPreferences.getInstance().setFirstPermissions(false);
            if (!hasRecordAudioPermission()) {
                // Posted so the dialog is shown after initViews has finished.
                drawerLayout.post(() -> showPrimaryDialog());
            } else {
                // Permission is already held on the first launch, so it is applied directly; this
                // also runs the entry setup.
                applyPermissionResult(true);
            }
        } else {
            if (hasRecordAudioPermission()) {
                // On later launches, saved player state is restored when permission is held.
                // Without permission the secondary dialog may be posted. The entry setup runs in
                // both cases.
                EqualizerPlayer.getInstance().restoreState();
            } else if (AppPreferences.getInstance().isShowRecordPermissionDialog()) {
                drawerLayout.post(() -> showSecondaryDialog());
            }
            runPendingSetup();
        }

        AdManager.getInstance().onActivityCreated(this, bundle);

        ((BannerAdsContainer) findViewById(IdResources.bannerContainer)).setOnViewSizeChangeListener(new OnViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int width, int height) {
                // The height is stored for getBannerHeight. It is forwarded and broadcast only
                // while the main container holds the tab fragment.
                bannerHeight = height;
                Fragment fragment = getSupportFragmentManager().findFragmentById(IdResources.mainContainer);
                if (fragment instanceof EqualizerTabFragment) {
                    ((EqualizerTabFragment) fragment).dispatchBannerSize(width, height);
                    EventBus.getDefault().post(BannerSizeEvent.obtain().setHeight(height));
                }
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                EventBus.getDefault().post(new DrawerOpenedEvent());
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Dialogs queued through the public flags open only after the drawer has fully
                // closed.
                if (pendingPermissionDialog) {
                    pendingPermissionDialog = false;
                    PlayerSelectDialog.showDialog(EqualizerActivity.this, false);
                } else if (pendingFeedbackDialog) {
                    pendingFeedbackDialog = false;
                    SeekBarLevelDialog.newInstance().show(getSupportFragmentManager(), null);
                } else if (pendingNoticeDialog) {
                    pendingNoticeDialog = false;
                    EnableEqualizerDialog.newInstance(true, false).show(getSupportFragmentManager(), null);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    public MaskView getMaskView() {
        return maskView;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public CustomToast getCustomToast() {
        if (customToast == null) {
            // Created lazily with the application context and the margin known at that moment;
            // initCustomToastTopMargin pushes later margin changes.
            customToast = new CustomToast(AppContext.getInstance().getContext());
            customToast.setTopMargin(toastTopMargin);
        }
        return customToast;
    }

    public void startRemoteService() {
        // 启动远程服务
        Intent intent = new Intent(this, EqualizerRemoteService.class);
        // Start failures are swallowed, so the screen keeps running without the remote service.
        try {
            startService(intent);
        } catch (Exception e) {
            // 忽略
        }
    }

    @Override
    protected boolean onPreCreate(Bundle bundle) {
        // Loads player state before delegating to the base pre-create step.
        EqualizerPlayer.getInstance().load();
        return super.onPreCreate(bundle);
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 点击弹窗之外的地方关闭
        if (getPopupPanel() != null && getPopupPanel().isShowing()) {
            // While the effect popup shows, the first ACTION_DOWN anywhere only dismisses it and
            // is consumed, so that tap reaches no view. Other actions pass through normally.
            if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                getPopupPanel().dismiss();
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ComponentName componentName = intent.getComponent();
        // Every started activity is reported to LegalPageLauncher.
        LegalPageLauncher.onActivityStarted(this, componentName);
        // Only starts with an explicit component that subclasses BaseActivity or GiftActivity set
        // the navigator's skip-next flag. Implicit intents, such as the settings intent, have a
        // null component and never set it.
        if (componentName != null && (ClassUtils.isSubclassOf(componentName.getClassName(), BaseActivity.class)
                || ClassUtils.isSubclassOf(componentName.getClassName(), GiftActivity.class))) {
            ActivityNavigator.setSkipNext(true);
        }
    }

    public void showPermissionToast() {
        if (getCustomToast() != null) {
            // Themed background with white text, shown for 3000 ms.
            getCustomToast().setBackgroundColor(ThemeManager.getInstance().getCurrentTheme().getThemeColor());
            getCustomToast().setTextColor(Color.WHITE);
            getCustomToast().setText(getString(StringResources.permissionTip));
            getCustomToast().show(3000L);
        }
    }

    public void showWarningToast() {
        if (getCustomToast() != null) {
            // Same styling and duration as showPermissionToast; only the text differs.
            getCustomToast().setBackgroundColor(ThemeManager.getInstance().getCurrentTheme().getThemeColor());
            getCustomToast().setTextColor(Color.WHITE);
            getCustomToast().setText(getString(StringResources.warningTip));
            getCustomToast().show(3000L);
        }
    }

    public void initCustomToastTopMargin(View view) {
        if (view != null) {
            int[] position = new int[2];
            view.getLocationOnScreen(position);
            // Places the toast 65 dp above the view's top edge on screen. For example, a view at y
            // = 600 px with density 2 gives 600 − 130 = 470 px.
            toastTopMargin = position[1] - DensityUtil.dpToPx(view.getContext(), 65.0F);
            if (customToast != null) {
                customToast.setTopMargin(toastTopMargin);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        // 12620 applies the record grant. 12610 goes on to the notification request. 12580 is a
        // notification grant, but the result still follows whether record permission is actually
        // held.
        if (requestCode == 12620) {
            // 录音权限被授予
            applyPermissionResult(true);
        } else if (requestCode == 12610) {
            // 录音权限被授予，继续请求通知权限
            requestNotificationPermission();
        } else if (requestCode == 12580) {
            applyPermissionResult(hasRecordAudioPermission());
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        // On 12610, a permanent record refusal opens app settings, and an ordinary refusal still
        // moves on to the notification request.
        if (requestCode == 12610) { // 录音权限被拒绝，永久拒绝时引导到系统设置
            if (!openAppSettings()) {
                requestNotificationPermission();
            }
        } else if (requestCode == 12620) {
            // A record-only denial opens settings only when permanent; otherwise nothing changes.
            openAppSettings();
        } else if (requestCode == 12580) {
            // 通知权限被拒绝/永久拒绝——仍继续，录音权限决定实际功能
            if (notificationPermission != null
                    && SystemClock.uptimeMillis() - lastPermissionRequestTime < 500L
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, notificationPermission)) {
                // 永久拒绝，退而求其次走系统设置页
                requestPermission(12630);
            } else {
                // An ordinary notification denial still finishes the flow, using the record
                // permission alone.
                applyPermissionResult(hasRecordAudioPermission());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12630 covers both the app-settings page and the notification settings reached through
        // the helper.
        if (requestCode == 12630) {
            // 系统设置页返回，校验实际授权情况
            applyPermissionResult(hasRecordAudioPermission());
        } else if (requestCode == 12590) {
            // On 12590, notification-listener access is re-read and passed to SessionMonitor.
            boolean enabled = AppUtils.isNotificationListenerEnabled(this);
            SessionMonitor.setEnabled(enabled);
            if (!enabled) {
                // The notice is re-shown at most twice through the stored try count: 0 → 1 → 2,
                // and after that no more. Granting access resets the count.
                if (AppPreferences.getInstance().getNotificationAccessTryCount() < 2) {
                    AppPreferences.getInstance().setNotificationAccessTryCount(AppPreferences.getInstance().getNotificationAccessTryCount() + 1);
                    NoticeDialog.newInstance().show(getSupportFragmentManager(), null);
                }
            } else {
                AppPreferences.getInstance().resetNotificationAccessTryCount();
            }
        }
    }

    public boolean hasRecordAudioPermission() {
        return PermissionHelper.hasPermissions(this, recordAudioPermission);
    }

    private void applyPermissionResult(boolean hasPermission) {
        // Every permission path ends here. The entry setup runs first, then the player gets the
        // record flag and re-applies its effects.
        runPendingSetup();
        EqualizerPlayer.getInstance().setRecordPermission(hasPermission, true);
        EqualizerPlayer.getInstance().applyEffects();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 菜单键切换侧边栏
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key toggles the start drawer and is always consumed.
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isImmersiveMode() {
        return EqualizerConfig.enabled;
    }

    @Override
    public void onBackPressed() {
        // 点击返回键
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            ActivityNavigator.onExit(this, new Runnable() {
                @Override
                public void run() {
                    AppContext.getInstance().exit();
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (drawerLayout != null) {
            // The drawer state is restored without animation, both in initViews and in
            // onRestoreInstanceState.
            outState.putBoolean("show_menu", drawerLayout.isDrawerOpen(Gravity.START));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (drawerLayout != null && savedInstanceState != null && savedInstanceState.getBoolean("show_menu")) {
            drawerLayout.openDrawer(Gravity.START, false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A booster extra defaults to -1, which means absent, so a confirmation then changes
        // nothing. The volume extra defaults to 0.
        if (intent.getBooleanExtra("KEY_INTENT_TO_MAX_VOLUME_BOOSTER", false)) {
            float intentToMaxBooster = intent.getFloatExtra("KEY_INTENT_TO_MAX_BOOSTER", -1);
            float intentToMaxVolume = intent.getFloatExtra("KEY_INTENT_TO_MAX_VOLUME", 0);
            ChoiceDialog choiceDialog = ChoiceDialog.newInstance();
            choiceDialog.setDismissListener(isSure -> applyMaxVolumeIntent(intentToMaxBooster, intentToMaxVolume, isSure));
            choiceDialog.show(getSupportFragmentManager(), "DialogMaxVolume");
        } else if (intent.getBooleanExtra("KEY_OPEN_EQUALIZER_TAB", false))  {
            // Moves the tab fragment to page 1 without animation and closes the drawer instantly.
            Fragment fragment = getSupportFragmentManager().findFragmentById(IdResources.mainContainer);
            if (fragment instanceof EqualizerTabFragment) {
                ((EqualizerTabFragment) fragment).setCurrentPage(1, false);
            }
            if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START, false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the remote service that onResume may have started.
        this.stopService(new Intent(this, EqualizerRemoteService.class));
    }

    private static void applyMaxVolumeIntent(float intentToMaxBooster, float intentToMaxVolume, boolean isSure) {
        // Declining clears the first-click preference, so showMaxVolumeDialog no longer appears.
        // It also restores the muted main volume from the last volume and resets volume to 1.0 and
        // booster to 1.
        if (!isSure) {
            AppPreferences.getInstance().setFirstClickMaxVolume(false);
            EqualizerPlayer.getInstance().setMutedMainVolume(EqualizerPlayer.getInstance().getLastVolume());
            EqualizerPlayer.getInstance().setVolume(1.0f, 4, false);
            EqualizerPlayer.getInstance().setBooster(1, true, 6);
        } else {
            // Confirming with a booster value zeroes the booster offset first, then applies the
            // intent's volume and booster and notifies state listeners.
            if (intentToMaxBooster != -1) {
                if (EqualizerPlayer.getInstance().getBoosterOffset() != 0) {
                    EqualizerPlayer.getInstance().setBoosterOffset(0);
                }
                EqualizerPlayer.getInstance().setVolume(intentToMaxVolume, 6, false);
                EqualizerPlayer.getInstance().setBooster(intentToMaxBooster, true, 6);
                EqualizerPlayer.getInstance().notifyStateChanged(false, false, false);
            }
        }
    }

    private void applyEnabledState(boolean enabled) {
        EqualizerPlayer.getInstance().setRecordPermission(enabled, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without record permission, the player flag is cleared on every resume. With it, the flag
        // is set only if a request happened since the last reset, and resetting the timestamp
        // keeps this from repeating.
        if (!hasRecordAudioPermission()) {
            EqualizerPlayer.getInstance().setRecordPermission(false, true);
        } else if (lastPermissionRequestTime != 0) {
            applyEnabledState(true);
            lastPermissionRequestTime = 0;
        }
        // 重新启动服务
        if (!EqualizerService.isRunning()) {
            // Effects are re-applied whenever the service is not running.
            EqualizerPlayer.getInstance().applyEffects();
        }
        ActivityNavigator.onResume(this);
        // Notification-listener access picks the route: with it the remote service starts, and
        // without it PlayerConnection is enabled.
        MyApplication.notificationAccessEnabled = AppUtils.isNotificationListenerEnabled(this);
        if (MyApplication.notificationAccessEnabled) {
            startRemoteService();
        } else {
            PlayerConnection.setEnabled(true);
        }
        if (!firstLaunch) {
            // The first resume after a fresh start skips the max-volume dialog.
            showMaxVolumeDialog();
        } else {
            firstLaunch = false;
        }
        LegalPageLauncher.check(this);
    }

    private static void applyMaxVolumeResult(boolean isOK) {
        // Acts only if booster and volume are still at max when the dialog closes and the user
        // confirmed.
        if (EqualizerPlayer.getInstance().isBoosterAtMax()
                && EqualizerPlayer.getInstance().isVolumeAtMax()
                && isOK) {
            if (EqualizerPlayer.getInstance().isBoosterMode()) {
                // In booster mode, it leaves that mode, zeroes the offset and sets the booster to
                // 0.99.
                EqualizerPlayer.getInstance().setBoosterMode(false);
                if (EqualizerPlayer.getInstance().getBoosterOffset() != 0) {
                    EqualizerPlayer.getInstance().setBoosterOffset(0);
                }
                EqualizerPlayer.getInstance().setBooster(0.99f, true, 6);
            } else {
                if (EqualizerPlayer.getInstance().getMutedMainVolume() != 0) {
                    EqualizerPlayer.getInstance().setMutedMainVolume(0);
                }
                // Otherwise it unmutes and sets the volume to (count − 1) / count. For example, a
                // count of 15 gives 14/15 ≈ 0.933.
                int count = EqualizerPresets.getMaxVolume();
                EqualizerPlayer.getInstance().setVolume((count - 1) / (float) count, 4);
            }
        }
        // Any decline clears the first-click preference, whatever the player state.
        if (!isOK) {
            AppPreferences.getInstance().setFirstClickMaxVolume(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBillingStateChanged(BillingStateEvent event) {
        // Immersive mode needs both the config flag and isImmersiveMode, which here returns that
        // same flag.
        WindowUtils.setImmersive(this, EqualizerConfig.enabled && isImmersiveMode());
        BaseColorTheme baseColorTheme = ThemeManager.getInstance().getCurrentTheme();
        WindowUtils.setSystemBarStyle(this, baseColorTheme.isDark(), 0, baseColorTheme.isDark(), getThemeColor(baseColorTheme));
        // Navigation bar padding is re-applied 100 ms after the window style change above, using
        // the same rule as in initViews.
        ThreadPool.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (translucentBar != null) {
                    translucentBar.setAllowNavigationBarPadding(!EqualizerConfig.enabled);
                    translucentBar.requestApplyInsets();
                }
            }
        }, 100);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChange(ThemeChangeEvent event) {
        // Overridden only to subscribe on the main thread; the behaviour is the base class's.
        super.onThemeChange(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStateChanged(PlayStateEvent event) {
        // Edge lighting follows each play-state event.
        setEdgeLightingEnabled(event.isPlaying());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A focus gain refreshes the volume and notifies state unless the skip flag is set. In
        // that case this one gain is skipped and the flag is cleared.
        if (hasFocus && !skipFocusRefresh) {
            EqualizerPlayer.getInstance().refreshVolume(0);
            EqualizerPlayer.getInstance().notifyStateChanged(false, false, false);
        }
        if (hasFocus && skipFocusRefresh) {
            skipFocusRefresh = false;
        }
    }
}
