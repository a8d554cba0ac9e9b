/*
 * Checks that the app-open loading screen closes by itself when no ad arrives and ignores the back
 * button until then. Loading is the smallest subclass that can be built, supplying a layout and a
 * 3500 ms timeout.
 */
package com.prisario.adv.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import app.resources2.ResLayouts;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseAppOpenLoadingActivityTest {

    public static class Loading extends BaseAppOpenLoadingActivity {
        @Override protected void onLoadingCreated(Bundle savedInstanceState) { }
        @Override protected long getTimeoutMillis() { return 3500; }
        @Override protected int getLayoutResId() { return ResLayouts.fullNativeAd; }
    }

    @Test
    public void withNoAdClosesAfterTheWholeSecondsOfTheTimeout() {
        Loading a = Robolectric.buildActivity(Loading.class).setup().get();
        // Back is pressed at once, and the screen must still be open 2.5 seconds later.
        a.onBackPressed();
        // Only whole seconds of the timeout count: 3500 ms becomes 3 s, so the screen is still
        // open at 2500 ms and finishing by 3100 ms.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertFalse(a.isFinishing());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(a.isFinishing());
    }
}
