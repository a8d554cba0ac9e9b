/*
 * Sets up process-wide state at start: the SDK, the debug flag, startup tasks and activity
 * navigation. It also registers itself for mode changes and installs the locale provider that
 * LocaleManager consults. Configuration changes fan out to the locale manager, the player and
 * night-mode theming, and on a locale change to the logger. Mode changes switch edge mode and the
 * visualizer setting, and for positive modes they stop the edge service after a delay.
 */
package com.zenlelor.library.activity.base;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.prisario.equalizer.service.EqualizerApplication;
import com.prisario.equalizer.service.EqualizerEdgeService;
import com.lb.library.AndroidUtil;

import app.theme.ThemeManager;

import app.effect.EqualizerLogger;

import util.AppContext;
import util.BuildConfig;
import app.util.SdkInitializer;

import app.language.LanguageSupport;

import controller.EdgeController;

import app.handler.UiHandler;

import app.install.ContextInstaller;

import app.util.ActivityNavigator;
import app.util.AppPreferences;

import player.EqualizerPlayer;
import app.equalizer.EqualizerSettings;

import app.startup.AppStartup;

import app.locale.LocaleManager;

import java.util.Locale;

public class MyApplication extends EqualizerApplication implements AppContext.OnModeChangeListener {

    public static boolean notificationAccessEnabled;

    /**
     * Mode 0 turns on edge mode and EqualizerSettings' visualizer flag (not the user's visualizer
     * switch). Any positive mode turns both off, enables the edge notification, and stops the edge
     * service after 1000 ms. Negative modes only turn things off.
     */
    @Override
    public void onModeChanged(int newMode) {
        EqualizerPlayer.setEdgeMode(newMode == 0);
        // Reads back the flag just set, so EdgeController is enabled only for mode 0 and is left
        // untouched for every other mode.
        if (EqualizerPlayer.isEdgeMode()) {
            EdgeController.getInstance().setEnabled(newMode == 0);
        }
        EqualizerSettings.setVisualizerEnabled(newMode == 0);
        if (newMode > 0) {
            EdgeController.getInstance().setNotificationEnabled(true);
            UiHandler.postDelayed("updateEdgeNotification", new Runnable() {
                @Override
                public void run() {
                    // Whether the service is running is checked when the runnable fires one second
                    // later, so no stop command is sent if it has already stopped.
                    if (EqualizerEdgeService.isRunning()) {
                        EqualizerEdgeService.stopWithCommand(MyApplication.this.getApplicationContext(), "action_edge_stop", null);
                    }
                }
            }, 1000L);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed after super so the base context is already attached.
        ContextInstaller.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Captured before updateLocale runs; the same result drives both the player callback and
        // the logger refresh.
        boolean localeChanged = LocaleManager.isLocaleChanged(newConfig);
        LocaleManager.updateLocale(this, newConfig);
        EqualizerPlayer.getInstance().onLocaleChanged(localeChanged);
        ThemeManager.getInstance().updateNightMode(newConfig);
        if (localeChanged) {
            EqualizerLogger.getInstance().update();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before AppContext.setDebug reads it, so AppContext runs with debug off.
        BuildConfig.DEBUG = false;
        SdkInitializer.getInstance().init(getApplicationContext());
        AppContext.getInstance().setDebug(BuildConfig.DEBUG);
        // Registering here lets AppContext deliver mode changes to onModeChanged.
        AppContext.getInstance().addListener(this);
        AppStartup.start();
        AndroidUtil.checkSignature(this, -511294691);
        ActivityNavigator.init(this);
        LocaleManager.setLocaleProvider(new LocaleManager.LocaleProvider() {
            @Override
            public Locale getLocale() {
                // A saved language wins, paired with the saved country. With none saved and a
                // default requested, English is stored and the flag cleared, so later calls take
                // the first branch. Otherwise the system locale is used.
                String language = AppPreferences.getInstance().getLocalLanguage();
                if (!TextUtils.isEmpty(language)) {
                    return new Locale(language, AppPreferences.getInstance().getLocalCountry());
                } else if (LanguageSupport.needsDefault()) {
                    LanguageSupport.setNeedsDefault(false);
                    AppPreferences.getInstance().setLocalLanguage(Locale.ENGLISH.getLanguage());
                    AppPreferences.getInstance().setLocalCountry(Locale.ENGLISH.getCountry());
                    return Locale.ENGLISH;
                } else {
                    return LocaleManager.getSystemLocale();
                }
            }

            @Override
            public boolean shouldFollowSystem() {
                return false;
            }
        });
        // Night mode is set from the startup configuration; onConfigurationChanged keeps it in
        // step afterwards.
        ThemeManager.getInstance().updateNightMode(getResources().getConfiguration());
    }
}
