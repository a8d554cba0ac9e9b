/*
 * Starts the app on a tablet-sized screen and follows it from ActivityWelcome to
 * EqualizerActivityIpad. It then taps the drawer and settings entries, checking each time that the
 * started intent names the tablet activity and that the activity sets up without finishing. open()
 * returns the screen it started, so that screen can be the source of the next tap.
 */
package com.zenlelor.library.activity.ipad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.equalizer.R;
import app.ids.IdResources;
import app.util.AppPreferences;
import com.zenlelor.library.activity.ActivityWelcome;
import common.ClickUtils;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** On a tablet-sized screen the app opens the tablet variants from where it opens each screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w800dp-h1280dp-mdpi")
public class EqualizerActivityIpadTest {

    /** Taps the view and starts, then returns, the screen the tap opened, which must be of the given class. */
    private static Activity open(Activity from, int viewId, Class<? extends Activity> expected) {
        // Every tap comes right after the previous one. Zeroing the static click time keeps
        // ClickUtils' debounce from ignoring it.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        from.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // getNextStartedActivity pops from the source's queue, so each call sees only the launch
        // this tap made.
        return start(shadowOf(from).getNextStartedActivity(), expected);
    }

    private static Activity start(Intent intent, Class<? extends Activity> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A screen that finishes itself during setup fails here, so each tablet variant must stay
        // open once created.
        assertFalse(activity.isFinishing());
        return activity;
    }

    @Test
    public void tabletScreensOpenFromTheirUsualPlaces() {
        // With the first-launch guide off, the welcome screen goes straight to the main screen
        // after its 11-second wait.
        AppPreferences.getInstance().setShowFirstLaunchGuide(false);
        Activity welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        EqualizerActivityIpad main = (EqualizerActivityIpad) start(shadowOf(welcome).getNextStartedActivity(), EqualizerActivityIpad.class);

        // The entries below sit in the drawer, so it is opened and given a second before any is
        // tapped.
        main.openDrawer();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        open(main, R.id.more_widget, ActivityWidgetIpad.class);
        open(main, R.id.more_theme, ActivityThemeIpad.class);
        open(main, R.id.more_preset, ActivityPresetIpad.class);
        open(main, R.id.more_edge, ActivityEdgeLightingIpad.class);
        // The settings screen is kept so its own rows can be tapped next.
        Activity settings = open(main, R.id.more_settings, ActivitySettingsIpad.class);
        open(settings, IdResources.notification_style, ActivityNotificationStyleIpad.class);
        open(settings, IdResources.settings_ui_language, ActivitySelectLanguagePad.class);
    }
}
