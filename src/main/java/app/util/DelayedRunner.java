/*
 * Runs a given task after up to two waits, both counted from recordShowTime. The first is an
 * optional polling phase that checks once per second whether ads are ready, up to an interval; the
 * second is a minimum delay. One main-thread handler carries both phases: message 0 is a polling
 * tick with elapsed and total seconds in arg1 and arg2, and message 1 runs the task. Each
 * scheduleShow call cancels whatever was pending, so only the latest task can run.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import common.NetworkUtils;

import equalizer.preset.EqualizerConfig;

import app.resources2.AdManager;

import util.ThreadPool;

import system.SystemUtils;

public class DelayedRunner {

    private final Context context;
    private final Handler handler;
    private long delayMillis;
    private long lastShowTime;
    /**
     * True only for the first instance built while isFirstLaunchOnInstallOrUpdate was set; it
     * raises the wait to at least 10 s and makes the banner count toward readiness.
     */
    private final boolean adsEnabled;

    private void runDelayed(Runnable runnable) {
        // Example: delayMillis 2000 with 500 ms since recordShowTime posts the task 1500 ms later;
        // at 2000 ms or more it runs at once.
        long elapsed = SystemClock.elapsedRealtime() - lastShowTime;
        if (delayMillis - elapsed > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(1, runnable), delayMillis - elapsed);
            return;
        }
        runnable.run();
    }

    // Returns true when there is no reason to keep waiting for ads to load.
    private boolean shouldSkipAd() {
        if (!EqualizerConfig.enabled) {
            return true;
        }
        boolean hasAppOpenAd = AdManager.getInstance().isAdLoaded("ADMOB_APP_OPEN")
                || AdManager.getInstance().isAdLoaded("ADMOB_INTERSTITIAL_MAIN");
        boolean bannerReady = !adsEnabled
                || AdManager.getInstance().isAdLoaded("ADMOB_BANNER");
        // This reduces to: skip when the config is disabled, when there is no network, or when an
        // app-open or main interstitial ad and any required banner are all loaded.
        return !((!hasAppOpenAd || !bannerReady)
                && NetworkUtils.isNetworkAvailable(context));
    }

    public DelayedRunner(Context context) {
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if (shouldSkipAd()) {
                        runDelayed((Runnable) msg.obj);
                        return;
                    }
                    int elapsed = msg.arg1;
                    int total = msg.arg2;
                    if (elapsed < total) {
                        // The next tick carries elapsed+1; for example, total 3 starting at 1
                        // ticks at 2 and 3, and at 3 the task moves on to runDelayed.
                        sendMessageDelayed(obtainMessage(0, elapsed + 1, total, msg.obj), 1000L);
                    } else {
                        runDelayed((Runnable) msg.obj);
                    }
                } else if (msg.what == 1) {
                    ((Runnable) msg.obj).run();
                }
            }
        };
        this.context = context;
        // Both sides of the non-short-circuit & are evaluated, and the flag is then cleared so
        // later instances get false.
        this.adsEnabled = AppPreferences.getInstance().isFirstLaunchOnInstallOrUpdate()
                & SystemUtils.isAdEligible(context);
        AppPreferences.getInstance().setFirstLaunchOnInstallOrUpdate(false);
    }

    private void retryShow(Runnable runnable, long delayMillis, long adInterval) {
        scheduleShow(runnable, delayMillis, adInterval);
    }

    public void scheduleShow(Runnable runnable, long delayMillis, long adInterval) {
        if (!ThreadPool.isMainThread()) {
            // Re-posts to the main thread, since the fields and handler messages below are changed
            // there.
            handler.post(() -> retryShow(runnable, delayMillis, adInterval));
            return;
        }
        // Drops any earlier tick or pending run, so two tasks are never in flight at once.
        handler.removeCallbacksAndMessages(null);
        this.delayMillis = delayMillis;
        long interval = adInterval;
        if (adsEnabled && interval < 10000) {
            interval = 10000;
        }
        long elapsed = SystemClock.elapsedRealtime() - lastShowTime;
        if (elapsed < interval && !shouldSkipAd()) {
            int totalSec = (int) (interval / 1000);
            int elapsedSec = (int) (elapsed / 1000);
            if (elapsedSec < totalSec) {
                // The first tick fires at the next whole second of elapsed time: 1200 ms elapsed
                // gives an 800 ms delay with arg1 set to 1.
                handler.sendMessageDelayed(
                        handler.obtainMessage(0, elapsedSec, totalSec, runnable),
                        1000 - (elapsed % 1000));
            } else {
                runDelayed(runnable);
            }
        } else {
            runDelayed(runnable);
        }
    }

    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    public void recordShowTime() {
        lastShowTime = SystemClock.elapsedRealtime();
    }
}
