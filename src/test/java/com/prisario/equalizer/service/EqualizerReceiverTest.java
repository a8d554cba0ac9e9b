/*
 * Checks the receiver for the broadcast that asks other equalizers to stop. A request from the
 * app's own package is ignored. A request from another package releases EqualizerPlayer and starts
 * the exit action with the extra_data flag set.
 */
package com.prisario.equalizer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenlelor.library.service.EqualizerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import player.EqualizerPlayer;

@RunWith(RobolectricTestRunner.class)
public class EqualizerReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Earlier started services are cleared first, so getNextStartedService returns only what this
     * broadcast caused.
     */
    private void stopSentBy(String packageName) {
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent("com.prisario.equalizer.ACTION_STOP_OTHER_EQUALIZER").putExtra("key_package_name", packageName));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anotherEqualizersStopReleasesThePlayerAndExits() {
        // The service is created and the player instantiated beforehand, so there is a live player
        // for the broadcast to release.
        Robolectric.buildService(EqualizerService.class).create();
        EqualizerPlayer.getInstance();
        // A broadcast carrying the app's own package must change nothing: the player stays and no
        // service is started.
        stopSentBy(app.getPackageName());
        assertTrue(EqualizerPlayer.isInitialized());
        assertNull(shadowOf(app).getNextStartedService());

        // Any other package name releases the player and sends "action_exit" with extra_data true.
        stopSentBy("com.other.equalizer");
        assertFalse(EqualizerPlayer.isInitialized());
        Intent exit = shadowOf(app).getNextStartedService();
        assertEquals("action_exit", exit.getAction());
        assertTrue(exit.getBooleanExtra("extra_data", false));
    }
}
