/*
 * Drives EqualizerService the way its notification and widget buttons do: it sends a start intent
 * carrying an action, runs the main looper, and then checks the shared EqualizerPlayer singleton,
 * the last foreground notification, the AudioManager shadow and whether the service stopped
 * itself. send() creates the service on its first call in each test and reuses it afterwards, so
 * the actions within a test build on one another in the order given. The player is always fetched
 * through getInstance(), never from the service.
 */
package com.zenlelor.library.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.equalizer.fragment.EqualizerFragment2Test;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.util.AppPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import player.EqualizerPlayer;

@RunWith(RobolectricTestRunner.class)
public class EqualizerServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Null until the first send() in a test; the new test instance JUnit builds for each test
     * starts without a service.
     */
    private ServiceController<EqualizerService> service;

    /**
     * Every command uses flags 0 and start id 1. Idling the main looper lets any work the service
     * posts finish before the player is read.
     */
    private EqualizerPlayer send(String action) {
        if (service == null) service = Robolectric.buildService(EqualizerService.class).create();
        service.withIntent(new Intent(app, EqualizerService.class).setAction(action)).startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        return EqualizerPlayer.getInstance();
    }

    @Test
    public void postsTheForegroundNotificationInEachStyle() {
        // One row per notify style (0 to 2). Either layout in the row passes, so the test does not
        // depend on which of the two layouts the service picks.
        int[][] layouts = {{LayoutResources.notifyEffectSmallLight, LayoutResources.notifyEffectSmallDark},
                {LayoutResources.notifyVolumeSmallLight, LayoutResources.notifyVolumeSmallDark},
                {LayoutResources.notifyClassicSmallLight, LayoutResources.notifyClassicSmallDark}};
        for (int style = 0; style < 3; style++) {
            AppPreferences.getInstance().setNotifyStyle(style);
            send("action_update_notification");
            Notification n = shadowOf(service.get()).getLastForegroundNotification();
            int layout = n.contentView.getLayoutId();
            assertTrue("style " + style, layout == layouts[style][0] || layout == layouts[style][1]);
            // The foreground notification must carry the ongoing flag in every style.
            assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        }
    }

    @Test
    public void bassAndVirtualizerStepsStayWithinZeroAndOne() {
        // Bass and virtualizer move in steps of 0.01: 0.5 goes to 0.51, 0.995 + 0.01 stops at 1,
        // and 0.005 − 0.01 stops at 0.
        EqualizerPlayer.getInstance().setBassBoost(0.5f, false);
        assertEquals(0.51f, send("ACTION_CHANGE_BASS_ADDITION").getBassBoost(), 1e-4);
        EqualizerPlayer.getInstance().setBassBoost(0.995f, false);
        assertEquals(1f, send("ACTION_CHANGE_BASS_ADDITION").getBassBoost(), 0);
        EqualizerPlayer.getInstance().setBassBoost(0.005f, false);
        assertEquals(0f, send("ACTION_CHANGE_BASS_SUBTRACTION").getBassBoost(), 0);
        EqualizerPlayer.getInstance().setVirtualizer(0.5f, false);
        // The virtualizer steps the same way: 0.5 goes down to 0.49, 0.995 goes up to 1, and a
        // step down from 0 stays at 0.
        assertEquals(0.49f, send("ACTION_CHANGE_VIRTUAL_SUBTRACTION").getVirtualizer(), 1e-4);
        EqualizerPlayer.getInstance().setVirtualizer(0.995f, false);
        assertEquals(1f, send("ACTION_CHANGE_VIRTUAL_ADDITION").getVirtualizer(), 0);
        EqualizerPlayer.getInstance().setVirtualizer(0f, false);
        assertEquals(0f, send("ACTION_CHANGE_VIRTUAL_SUBTRACTION").getVirtualizer(), 0);
    }

    @Test
    public void notificationActionsReachThePlayerAndCloseStopsTheService() {
        EqualizerFragment2Test.start(); // the main screen's volume page follows each change
        boolean enabled = EqualizerPlayer.getInstance().isEnabled();
        // The enable action flips whatever state the player held before.
        assertEquals(!enabled, send("action_equalizer_enable").isEnabled());
        int effect = send("ACTION_CHANGE_EFFECT_NEXT").getCurrentEffectId();
        // Moving to the next effect leaves the equalizer enabled, even after the toggle above may
        // have turned it off.
        assertTrue(EqualizerPlayer.getInstance().isEnabled());
        assertNotEquals(effect, send("ACTION_CHANGE_EFFECT_NEXT").getCurrentEffectId());
        // Next and then previous lead back to the same effect id, so the two actions step through
        // one list in opposite directions.
        assertEquals(effect, send("ACTION_CHANGE_EFFECT_PREVIOUS").getCurrentEffectId());
        // The 30 action sets the volume to about 0.3, within 0.05.
        assertEquals(0.3f, send("ACTION_CHANGE_VOLUME_30").getVolume(), 0.05);
        // Above 100, the music stream goes to its maximum and the excess becomes the boost: 150
        // gives 0.5. The boost is checked through the player's private LoudnessEnhancer being
        // enabled.
        EqualizerPlayer player = send("ACTION_CHANGE_VOLUME_150");
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0.5f, player.getBoost(), 0);
        assertTrue(ReflectionHelpers.<LoudnessEnhancer>getField(player, "loudnessEnhancer").getEnabled());
        // Style 1 uses the volume layouts, whose volume text must read 150 (full volume plus the
        // 50 boost).
        AppPreferences.getInstance().setNotifyStyle(1);
        send("action_update_notification");
        View shown = shadowOf(service.get()).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        assertEquals("150", ((TextView) shown.findViewById(IdResources.volumeValue)).getText().toString());
        assertEquals(0f, send("ACTION_CHANGE_VOLUME_MUTE").getVolume(), 0);
        // Play/pause is not handled by the player; it comes out as a media key event dispatched
        // through AudioManager.
        send("ACTION_CHANGE_AUDIO_PLAY_OR_PAUSE");
        KeyEvent key = shadowOf(am).getDispatchedMediaKeyEvents().get(0);
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, key.getKeyCode());
        // The exit action stops the service from within, and the service's static running flag
        // must then read false.
        send("action_exit");
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(EqualizerService.isRunning());
    }
}
