/*
 * Shows a fading splash screen and then moves on to the next screen. On the first pass for each
 * AppContext it creates shortcuts and desktop widgets. One second in, it releases the equalizer
 * player through the shared handler. The DelayedRunner later calls waitForLaunch, which waits for
 * ActivityNavigator to be ready and then opens either the first-launch language screen or the
 * equalizer screen. navigateNext clears the handler first, so a player release that has not run
 * yet is dropped. onPreCreate closes the activity at once when no splash is wanted.
 */
package com.zenlelor.library.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zenlelor.library.activity.base.BaseActivity;
import com.prisario.equalizer.activity.FirstLaunchLanguageActivity;
import com.lb.library.AndroidUtil;

import app.util.ActivityNavigator;
import app.util.AppPreferences;
import app.util.DelayedRunner;
import app.util.WindowFlags;

import player.EqualizerPlayer;

import app.ids.LayoutResources;
import app.ids.ThemeIds;

import util.AppContext;

public class ActivityWelcome extends BaseActivity {
    /**
     * Created lazily in initAndSchedule and reused on later runs, so onDestroy may find it null if
     * the flow never started.
     */
    private DelayedRunner loader;

    private void runWelcomeFlow() {
        initAndSchedule();
    }

    private void initAndSchedule() {
        if (loader == null) {
            loader = new DelayedRunner(this);
        }
        loader.recordShowTime();
        // The flag is set only after the shortcuts and widgets are created, so they are made once;
        // onPreCreate reads the same flag to skip the splash.
        if (!AppContext.getInstance().isInitialized()) {
            ActivityNavigator.createShortcuts(getApplicationContext());
            ActivityNavigator.createDesktopWidgets(getApplicationContext());
            AppContext.getInstance().setInitialized(true);
        }
        // Uses the activity's handler so that navigateNext can cancel it; if navigation happens
        // before 1000 ms, the release never runs.
        handler.postDelayed(ActivityWelcome::releasePlayer, 1000L);
        // The timing behind the 1500 and 7000 arguments lives inside DelayedRunner; this class
        // only supplies the callback.
        loader.scheduleShow(this::waitForLaunch, 1500L, 7000L);
    }

    private static void releasePlayer() {
        EqualizerPlayer.getInstance().release();
    }

    private void waitForLaunch() {
        // Navigation is deferred until ActivityNavigator reports it is ready, not done directly
        // when the runner fires.
        ActivityNavigator.runWhenReady(this, new Runnable() {
            @Override
            public void run() {
                navigateNext();
            }
        });
    }

    private void navigateNext() {
        // Passing null removes every pending callback and message, including the delayed
        // releasePlayer.
        handler.removeCallbacksAndMessages(null);
        if (AppPreferences.getInstance().isShowFirstLaunchGuide()) {
            FirstLaunchLanguageActivity.start(this);
            // The guide flag is cleared after the language screen starts, so the next launch takes
            // the equalizer branch.
            AppPreferences.getInstance().setShowFirstLaunchGuide(false);
        } else {
            EqualizerActivity.launchEqualizer(this);
            // The custom enter transition is applied only when going to the equalizer screen.
            overridePendingTransition(ThemeIds.welcomeEnter, 0);
        }
    }

    // Only used to post delayed work; messages are ignored
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        setTranslucentStatus(false);
        ActivityNavigator.handleIntent(getIntent());
        WindowFlags.applyWindowFlags(this);
        // Fades the content from 20% to full opacity over 1200 ms while the welcome flow is
        // scheduled.
        Animation animation = new AlphaAnimation(0.2F, 1F);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(1200);
        getContentView().startAnimation(animation);
        runWelcomeFlow();
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.activityWelcome;
    }

    @Override
    protected boolean onPreCreate(Bundle savedInstanceState) {
        // A launch carrying start_for_provider=true finishes without showing any UI and returns
        // true instead of the base result.
        if (getIntent() != null && getIntent().getBooleanExtra("start_for_provider", false)) {
            AndroidUtil.end(this);
            return true;
        }
        // Already initialized and not the task root: don't show the welcome screen again
        if (!isTaskRoot() && AppContext.getInstance().isInitialized()) {
            AndroidUtil.end(this);
            return true;
        }
        return super.onPreCreate(savedInstanceState);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean hasEdgeLighting() {
        return false;
    }

    @Override
    public boolean isImmersiveMode() {
        return true;
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (loader != null) {
            // Cancels the runner's scheduled work so waitForLaunch does not fire against a
            // destroyed activity.
            loader.cancelPending();
        }
        super.onDestroy();
    }

}
