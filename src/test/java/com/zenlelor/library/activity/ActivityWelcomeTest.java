/*
 * Follows the app from its launcher intent through the first-launch flow and on a later launch,
 * and separately checks DelayedRunner's timing. launch() builds ActivityWelcome from the package's
 * launch intent and idles 11 seconds so that its wait ends and the next screen starts. The first
 * run goes to FirstLaunchLanguageActivity, then FirstLaunchGuideActivity, then EqualizerActivity
 * after three guide pages. A second launch goes straight to EqualizerActivity.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.prisario.equalizer.activity.FirstLaunchGuideActivity;
import com.prisario.equalizer.activity.FirstLaunchLanguageActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ids.IdResources;
import app.util.AppPreferences;
import app.util.DelayedRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityWelcomeTest {

    /**
     * Pops the next activity started from this one and returns its class name. If nothing was
     * started, getNextStartedActivity returns null and this throws.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static Activity launch(Application app) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(ActivityWelcome.class, intent).setup().get();
        // Eleven seconds of main-looper time lets the welcome wait run out, so the next activity
        // has started before the caller reads it.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        return welcome;
    }

    @Test
    public void firstLaunchShowsLanguageAndGuideThenLaterLaunchesOpenTheEqualizer() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(FirstLaunchLanguageActivity.class.getName(), next(launch(app)));
        // The choice is stored in the preference file, so it outlives the process.
        assertFalse(app.getSharedPreferences("equalizer_preference", 0).getBoolean("preference_show_first_launch_guide", true));

        Activity language = Robolectric.buildActivity(FirstLaunchLanguageActivity.class).setup().get();
        language.findViewById(IdResources.continueButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FirstLaunchGuideActivity.class.getName(), next(language));

        FirstLaunchGuideActivity guide = Robolectric.buildActivity(FirstLaunchGuideActivity.class).setup().get();
        // Three presses walk through the guide pages, and the third leaves for EqualizerActivity.
        // The idle after each press lets the page change run.
        for (int page = 0; page < 3; page++) {
            guide.onNextClicked();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(EqualizerActivity.class.getName(), next(guide));

        // A second launch in the same application skips the language and guide screens, because
        // the guide flag was stored on the first run.
        assertEquals(EqualizerActivity.class.getName(), next(launch(app)));
    }

    /** A later launch (no ad wait forced) whose interval ends within the current second still runs the work. */
    @Test
    public void waitEndingWithinTheCurrentSecondStillRuns() {
        AppPreferences.getInstance().setFirstLaunchOnInstallOrUpdate(false);
        DelayedRunner runner = new DelayedRunner(RuntimeEnvironment.getApplication());
        // recordShowTime marks the current time. After 3.2 s of idle, a 3500 ms interval has 300
        // ms left, less than a second.
        runner.recordShowTime();
        ShadowLooper.idleMainLooper(3200, TimeUnit.MILLISECONDS);
        // A one-element array lets the lambda flip a value while still capturing an effectively
        // final local.
        boolean[] ran = {false};
        runner.scheduleShow(() -> ran[0] = true, 0L, 3500L);
        // Five seconds is well past the 300 ms left, so ran[0] is true only if that short
        // remainder was scheduled.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(ran[0]);
    }
}
