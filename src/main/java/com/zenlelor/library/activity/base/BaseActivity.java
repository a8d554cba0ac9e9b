/*
 * Base activity that gives every subclass the app locale, a one-time welcome and guide launch, a
 * screen-orientation rule, window styling, theming and an optional edge-lighting overlay.
 * createContentView wraps the content in a FrameLayout with an EdgeLightingView on top.
 * onContentCreated then registers with EdgeManager and, unless isThemeTracked returns false, with
 * EventBus, and applies the current theme and lighting state once by direct call. onDestroy undoes
 * both registrations. Subclasses change the behaviour by overriding the protected boolean and
 * colour hooks.
 */
package com.zenlelor.library.activity.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlelor.library.activity.ActivityNotificationAccessGide;
import com.zenlelor.library.activity.ActivityVolumeDialog;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.zenlelor.library.model.lighting.view.EdgeLightingView;
import com.prisario.base.activity.AppActivity;

import app.theme.ThemeManager;

import util.AppContext;
import util.BuildConfig;
import util.WindowUtils;

import event.ThemeChangeEvent;

import java.util.List;

import app.edge.EdgeListener;
import edge.EdgeManager;

import app.util.ActivityNavigator;
import app.util.AppPreferences;
import app.util.AppUtils;

import player.EqualizerState;

import app.permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.locale.LocaleManager;

public abstract class BaseActivity extends AppActivity implements EdgeListener, PermissionHelper.PermissionCallback {

    /**
     * Null when hasEdgeLighting returns false, which is why every edge callback checks it before
     * use.
     */
    protected EdgeLightingView edgeLightingView;

    private void setEdgeVisible(boolean show) {
        if (edgeLightingView != null)
            edgeLightingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEdgeRefresh() {
        if (edgeLightingView != null) {
            edgeLightingView.applySettings();
        }
    }

    @Override
    protected boolean onPreCreate(Bundle savedInstanceState) {
        LocaleManager.onActivityCreate(this, savedInstanceState);
        // The welcome and guide launch only on a fresh creation and only until the flag is set, so
        // recreations and later activities skip them.
        if (!isRecreated() && !AppContext.getInstance().isWelcomeShown()) {
            ActivityNavigator.showWelcome(getApplicationContext());
            ActivityNavigator.showGuide(getApplicationContext());
            AppContext.getInstance().setWelcomeShown(true);
        }
        updateScreenOrientation();
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.wrapContext(newBase));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {}

    @Override
    protected void onContentCreated() {
        super.onContentCreated();
        EdgeManager.getInstance().register(this);
        if (isThemeTracked()) {
            EventBus.getDefault().register(this);
        }
        // Theme and lighting are applied directly here because the event subscription only
        // delivers later changes; with isThemeTracked false this is the only theme application.
        onThemeChange(new ThemeChangeEvent(ThemeManager.getInstance().getCurrentTheme()));
        onLightingEnableChanged(AppPreferences.getInstance().isLightingEnable());
    }

    @Override
    public void onLightingEnableChanged(boolean enable) {
        // With the edge always shown, visibility follows the switch alone; otherwise it also needs
        // playback or the play-only preference off, e.g. enabled, play-only on and nothing playing
        // gives hidden.
        if (isEdgeAlwaysShown()) {
            setEdgeVisible(enable);
        } else {
            setEdgeVisible(enable && (EqualizerState.isPlaying() || !AppPreferences.getInstance().isEdgeLightingWhilePlaying()));
        }
    }

    @Override
    protected View createContentView() {
        View contentView = super.createContentView();
        // Without edge lighting the plain content is returned and edgeLightingView stays null.
        if (!hasEdgeLighting()) {
            return contentView;
        }
        // The overlay starts hidden until onContentCreated applies the lighting state. It is added
        // after the content so it draws on top.
        this.edgeLightingView = new EdgeLightingView(this);
        this.edgeLightingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.edgeLightingView.setVisibility(View.GONE);
        this.edgeLightingView.applySettings();

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(contentView);
        frameLayout.addView(this.edgeLightingView);
        return frameLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is recorded before normal dispatch, and the superclass result is passed
        // through unchanged.
        ActivityNavigator.recordTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onColorsChanged(int[] colors) {
        if (this.edgeLightingView != null) {
            this.edgeLightingView.setColors(colors);
        }
    }

    @Override
    protected void setupWindow(Bundle bundle) {
        if (isTransparentBar()) {
            WindowUtils.setTransparentBar(this, false, true);
        }
        if (isImmersiveMode()) {
            WindowUtils.setImmersive(this);
        }
    }

    public void updateScreenOrientation() {
        try {
            // ARC devices and large screens may rotate freely; otherwise portrait is locked,
            // except on API 26, while the volume dialog is visible or when the notification-access
            // guide came from settings, where orientation is left as it is.
            if (AppUtils.isArcDevice(this) || AppUtils.isLargeScreen(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                return;
            }
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && !ActivityVolumeDialog.isVisible()
                    && !ActivityNotificationAccessGide.isLaunchedFromSettings()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            // Any failure while requesting orientation is swallowed and only logged in debug
            // builds.
            if (BuildConfig.DEBUG) {
                Log.e("appdebug", e.getMessage());
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {}

    public EdgeLightingView getEdgeLightingView() {
        return this.edgeLightingView;
    }

    /**
     * Colour that onThemeChange passes to setSystemBarStyle; subclasses override it, the default
     * is 0.
     */
    protected int getThemeColor(BaseColorTheme theme) {
        return 0;
    }

    @Override
    public void onLightingRefresh() {
        // Does nothing when the edge is always shown; otherwise re-evaluates the same rule as
        // onLightingEnableChanged using the stored enable preference.
        if (!isEdgeAlwaysShown()) {
            setEdgeVisible(AppPreferences.getInstance().isLightingEnable() && (EqualizerState.isPlaying() || !AppPreferences.getInstance().isEdgeLightingWhilePlaying()));
        }
    }

    /**
     * Optional extra applier for applyThemeRecursive; null applies the theme without one.
     */
    protected ThemeManager.ThemeApplier getThemeOverlay() {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // LocaleManager adjusts the configuration before the superclass handles it.
        super.onConfigurationChanged(LocaleManager.adjustConfiguration(this, newConfig));
    }

    @Override
    protected void onDestroy() {
        LocaleManager.onActivityDestroy(this);
        EdgeManager.getInstance().unregister(this);
        // Unregisters only when tracking is on and the activity is actually registered, mirroring
        // the conditional registration in onContentCreated.
        if (isThemeTracked() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to PermissionHelper with this activity as the callback; its granted and
        // denied methods are empty here for subclasses to override.
        PermissionHelper.dispatchResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleManager.onActivityResume(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChange(ThemeChangeEvent event) {
        // Dark themes get dark system-bar styling, then the theme is applied down the whole view
        // tree from rootView.
        BaseColorTheme theme = event.getTheme();
        WindowUtils.setSystemBarStyle(this, theme.isDark(), 0, theme.isDark(), getThemeColor(theme));
        ThemeManager.getInstance().applyThemeRecursive(rootView, theme, getThemeOverlay());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is reapplied each time the window regains focus, not only once in
        // setupWindow.
        if (hasFocus && isImmersiveMode()) {
            WindowUtils.setImmersive(this);
        }
    }

    public boolean isForeground() {
        return this.foreground;
    }

    public boolean isImmersiveMode() {
        return false;
    }

    protected boolean isEdgeAlwaysShown() {
        return false;
    }

    protected boolean isThemeTracked() {
        return true;
    }

    protected boolean hasEdgeLighting() {
        return true;
    }

    @Override
    public void onEdgeIdle() {}

    public void setEdgeLightingEnabled(boolean enabled) {
        // Shows the edge only if both the stored preference and this argument are true; unlike
        // onLightingEnableChanged it ignores playback state and isEdgeAlwaysShown.
        setEdgeVisible(AppPreferences.getInstance().isLightingEnable() && enabled);
    }
}
