/*
 * Checks under Robolectric that the native ad screen reports its opening and one closing to a
 * listener kept in AdListenerRegistry, then finishes. It also checks that navigation with no
 * loaded ad runs its continuation at once and starts no activity.
 */
package com.prisario.adv.shower.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adunit.NativeAdListener;
import app.resources2.ResIds;
import app.util.ActivityNavigator;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import util.AdListenerRegistry;

@RunWith(RobolectricTestRunner.class)
public class SimpleNativeAdActivityTest {

    @Test
    public void reportsOpenAndOneCloseThenFinishes() {
        List<String> events = new ArrayList<>();
        // The listener is put in the registry before the activity is built, so setup can report
        // the opening to it. The key must match the one the screen reads.
        AdListenerRegistry.put("com.prisario.ads.admob_native_listener", new NativeAdListener() {
            @Override public void onAdOpened() { events.add("opened"); }
            @Override public void onAdClosed() { events.add("closed"); }
        });
        SimpleNativeAdActivity a = Robolectric.buildActivity(SimpleNativeAdActivity.class).setup().get();
        // Both the close button and the back press are used. The expected list holds a single
        // "closed", so the second way out must not report a second closing.
        a.findViewById(ResIds.adClose).performClick();
        a.onBackPressed();
        assertEquals(List.of("opened", "closed"), events);
        assertTrue(a.isFinishing());

        // No listener registered: the screen leaves at once.
        assertTrue(Robolectric.buildActivity(SimpleNativeAdActivity.class).create().get().isFinishing());
    }

    @Test
    public void withNoAdLoadedNavigationGoesStraightOn() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        boolean[] ran = {false};
        // The false flag means no ad is loaded. The runnable must already have run when navigate
        // returns, so the callback is synchronous.
        ActivityNavigator.navigate(host, false, () -> ran[0] = true);
        assertTrue(ran[0]);
        assertEquals(null, org.robolectric.Shadows.shadowOf(host).getNextStartedActivity());
    }
}
