/*
 * Puts an optional full-screen ad in front of every screen change. Callers pass the rest of the
 * step as a Runnable. showAdThen runs it at once when isAdReady says no; otherwise it registers a
 * listener under a fixed key and runs the step when the ad screen closes. Static flags shared
 * across calls steer this: adsEligible is set once by init, skipNext suppresses exactly one check,
 * hideEnterAd comes from the launching intent, and lastTouchTime comes from recordTouch. The
 * remaining methods are small helpers for shortcuts, widgets, the licence dialog and sharing.
 */
package app.util;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.prisario.adv.shower.ui.SimpleNativeAdActivity;
import com.zenlelor.library.activity.ActivityEdgeLighting;

import java.util.Collections;

import adunit.NativeAdListener;
import app.ids.StringResources;
import app.resources2.AdManager;
import equalizer.preset.EqualizerConfig;
import app.dialog.MessageDialog;
import system.SystemUtils;
import util.AdListenerRegistry;

/**
 * The steps between screens. At a step the ad service may first show a native ad (in
 * SimpleNativeAdActivity) and go on when it closes; with no ad loaded, the step goes straight on.
 * The ad service here is a stand-in that never loads one.
 */
public final class ActivityNavigator {

    /**
     * A single fixed key, so every ad step registers its listener in the same slot of
     * AdListenerRegistry.
     */
    private static final String NATIVE_LISTENER = "com.prisario.ads.admob_native_listener";
    /**
     * False until init runs, so no ad can show before then.
     */
    private static boolean adsEligible;
    /**
     * Set when an ad screen opens or through setSkipNext. The next isAdReady call consumes it and
     * returns false.
     */
    private static boolean skipNext;
    private static boolean hideEnterAd;
    /**
     * Uptime of the last finger-down. It starts at 0, which never blocks an ad, since uptime is
     * far past one second.
     */
    private static long lastTouchTime;

    private ActivityNavigator() {
    }

    public static void init(Context context) {
        adsEligible = SystemUtils.isAdEligible(context);
    }

    /** An ad may show when the free tier is on, one is loaded, and no finger touched in the last second. */
    private static boolean isAdReady(String adType) {
        // Checked first, so the flag is cleared even when ads would be off anyway.
        if (skipNext) {
            skipNext = false;
            return false;
        }
        // For example, a touch 400 ms ago gives 400 > 1000, which is false, so no ad shows; a
        // touch 1500 ms ago lets an ad show.
        return adsEligible && EqualizerConfig.enabled && AdManager.getInstance().isAdLoaded(adType)
                && SystemClock.uptimeMillis() - lastTouchTime > 1000L;
    }

    private static void showAdThen(Context context, String adType, Runnable next) {
        if (!isAdReady(adType)) {
            // next may be null for placements with nothing to continue.
            if (next != null) {
                next.run();
            }
            return;
        }
        // The listener closes over next, so the step continues only when the ad screen reports
        // that it has closed.
        AdListenerRegistry.put(NATIVE_LISTENER, new NativeAdListener() {
            @Override
            public void onAdOpened() {
                // Coming back from the ad screen is not a return to the app.
                skipNext = true;
            }

            @Override
            public void onAdClosed() {
                if (next != null) {
                    next.run();
                }
            }
        });
        Intent intent = new Intent(context, SimpleNativeAdActivity.class);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK; without it the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The app-open placement of a process's first screen. */
    public static void showWelcome(Context context) {
        showAdThen(context, "ADMOB_APP_OPEN", null);
    }

    /** The native placement of a process's first screen. */
    public static void showGuide(Context context) {
        showAdThen(context, "ADMOB_NATIVE", null);
    }

    /** With skipAd the step goes straight on. */
    public static void navigate(Activity activity, boolean skipAd, Runnable next) {
        if (skipAd) {
            // Runs at once on the caller's thread, with no ad check and no change to skipNext.
            next.run();
        } else {
            showAdThen(activity, "ADMOB_INTERSTITIAL_MAIN", next);
        }
    }

    public static void onPageChanged(Activity activity, Runnable next) {
        showAdThen(activity, "ADMOB_INTERSTITIAL_MAIN", next);
    }

    public static void confirmAndRun(Activity activity, Runnable next) {
        showAdThen(activity, "ADMOB_INTERSTITIAL_MAIN", next);
    }

    public static void onExit(Activity activity, Runnable next) {
        // The exit placement is checked for its own loaded state, separately from the main
        // placement.
        showAdThen(activity, "ADMOB_INTERSTITIAL_EXIT", next);
    }

    /** The main screen is set up; a start from a notification or widget (hideEnterAd) shows no ad. */
    public static void onEnter(Activity activity) {
        if (hideEnterAd) {
            // Cleared as it is read, so only the first onEnter after such a start is quiet.
            hideEnterAd = false;
            return;
        }
        showAdThen(activity, "ADMOB_INTERSTITIAL_MAIN", null);
    }

    /** A return to the main screen, unless it comes back from one of the app's own screens. */
    public static void onResume(Activity activity) {
        // After an ad closes, onAdOpened has already set skipNext, so this resume consumes it and
        // shows nothing.
        showAdThen(activity, "ADMOB_APP_OPEN", null);
    }

    public static void setSkipNext(boolean skip) {
        skipNext = skip;
    }

    public static void recordTouch(Activity activity, MotionEvent event) {
        // Only a first finger going down counts; moves and lifts leave the time unchanged.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = SystemClock.uptimeMillis();
        }
    }

    public static void handleIntent(Intent intent) {
        // A null intent, or one without the extra, clears the flag.
        hideEnterAd = intent != null && intent.getBooleanExtra("hideEnterAd", false);
    }

    /** Runs next unless the activity has gone meanwhile. */
    public static void runWhenReady(Activity activity, Runnable next) {
        // Guards steps that arrive late, for example after an ad closes, when the activity may
        // already be finishing or gone.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            next.run();
        }
    }

    /** A launcher shortcut to the edge-lighting screen. */
    public static void createShortcuts(Context context) {
        // ShortcutManager exists only from API 25.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setClass(context, ActivityEdgeLighting.class);
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "edge_lighting")
                .setShortLabel(context.getString(StringResources.edgeLightingTitle))
                .setIcon(Icon.createWithResource(context, context.getApplicationInfo().icon))
                .setIntent(intent)
                .build();
        // Replaces every dynamic shortcut the app had with this single one.
        manager.setDynamicShortcuts(Collections.singletonList(shortcut));
    }

    /** Asks each of the app's home-screen widgets already placed to draw itself now. */
    public static void createDesktopWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            // Providers that belong to other apps are skipped.
            if (!context.getPackageName().equals(info.provider.getPackageName())) {
                continue;
            }
            int[] ids = manager.getAppWidgetIds(info.provider);
            // Providers with no placed widget get no broadcast.
            if (ids.length > 0) {
                // setComponent aims the update only at the app's own provider.
                context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .setComponent(info.provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
            }
        }
    }

    /** Shows the licence the app is given under. */
    public static void open(FragmentActivity activity) {
        MessageDialog.newInstance()
                .setTitle(activity.getString(StringResources.licenseTitle))
                .setMessage(activity.getString(StringResources.licenseText))
                .setPositiveText(activity.getString(android.R.string.ok))
                .show(activity.getSupportFragmentManager(), null);
    }

    /** Shares the app's store page. */
    public static void shareApp(Activity activity) {
        // The message is the app name followed by its store address, built from the package name.
        String text = activity.getString(StringResources.appName)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(StringResources.appName))
                .putExtra(Intent.EXTRA_TEXT, text);
        // A chooser lets the user pick the target app each time.
        activity.startActivity(Intent.createChooser(intent, activity.getString(StringResources.appName)));
    }
}
