/*
 * Follows the battery optimization guide for a given device maker. The guide is reached from the
 * settings row, each numbered page is stepped through, and the last "next" starts a maker-specific
 * system page for a result. The shared helper also checks that the guide stays open until the
 * PowerManager shadow reports the exemption. The two tests then check the system page chosen for
 * Xiaomi and for vivo.
 */
package com.prisario.equalizer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.TextView;

import app.ids.IdResources;
import com.zenlelor.library.activity.ActivitySettings;
import java.util.concurrent.TimeUnit;
import common.ClickUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BatteryOptimizationActivityTest {

    /** ClickUtils keeps the last click time in a static; each test's clock starts over. */
    @Before
    public void resetClickDebounce() {
        // Without this reset, a click in one test could land inside the window that remains from
        // an earlier test and be dropped.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
    }

    /** From the settings row on a maker that needs the guide; each page, then finish opens the system page. */
    private static Intent walkGuide(String maker, int pages) {
        // The maker decides both the number of guide pages and which system page the finish opens.
        ShadowBuild.setManufacturer(maker);
        // The settings row shows while the app is exempt.
        PowerManager pm = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        // The package name must be the one the app asks PowerManager about, or the settings row
        // would not appear.
        shadowOf(pm).setIgnoringBatteryOptimizations("app.equalizer", true);
        Activity settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // One second of idle lets delayed work in the settings screen run before the row is
        // clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settings.findViewById(IdResources.settings_battery_optimization_mode).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(BatteryOptimizationActivity.class.getName(), intent.getComponent().getClassName());

        // The guide is built from the intent the settings screen sent, so any extras it carries
        // reach the guide.
        BatteryOptimizationActivity guide = Robolectric.buildActivity(BatteryOptimizationActivity.class, intent).setup().get();
        TextView next = guide.findViewById(IdResources.nextButton);
        // Pages are numbered from 1. Each is checked after a one-second idle, and the click on the
        // last page starts the system page.
        for (int page = 1; page <= pages; page++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(String.valueOf(page), ((TextView) guide.findViewById(IdResources.pageNumber)).getText().toString());
            next.performClick();
        }
        Intent system = shadowOf(guide).getNextStartedActivityForResult().intent;
        // Back from the system page: the guide stays until the exemption is granted.
        shadowOf(pm).setIgnoringBatteryOptimizations("app.equalizer", false);
        // Both results are RESULT_CANCELED, so the guide decides from the current exemption state
        // and not from the result code.
        shadowOf(guide).receiveResult(system, Activity.RESULT_CANCELED, null);
        assertFalse(guide.isFinishing());
        shadowOf(pm).setIgnoringBatteryOptimizations("app.equalizer", true);
        shadowOf(guide).receiveResult(system, Activity.RESULT_CANCELED, null);
        assertTrue(guide.isFinishing());
        return system;
    }

    @Test
    public void pagesThenFinishOpensAppDetails() {
        // Xiaomi takes two pages and ends on the app details settings page, addressed by a
        // "package:" URI.
        Intent system = walkGuide("Xiaomi", 2);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        assertEquals("package:app.equalizer", system.getDataString());
    }

    @Test
    public void vivoHasThreePagesAndOpensItsPowerSavingScreen() {
        // vivo takes three pages and ends on a component in the named power-saving package instead
        // of the app details page.
        Intent system = walkGuide("vivo", 3);
        assertEquals("com.iqoo.powersaving", system.getComponent().getPackageName());
    }
}
