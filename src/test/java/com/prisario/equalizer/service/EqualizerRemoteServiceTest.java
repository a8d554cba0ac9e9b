/*
 * Checks how the remote service follows media sessions obtained through MediaSessionManager. The
 * service copies title, artist and playing state from the active controller and follows later
 * playback changes. The active flag drops when notification listener access is revoked and the
 * sessions disappear. A shadow that throws SecurityException shows that refused access leaves the
 * app inactive.
 */
package com.prisario.equalizer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.provider.Settings;

import app.model.MusicInfo;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaSessionManager;
import player.EqualizerPlayer;
import player.EqualizerState;

@RunWith(RobolectricTestRunner.class)
public class EqualizerRemoteServiceTest {
    /**
     * Position 0 and speed 1 are placeholders; only the state code matters to the service.
     */
    private static PlaybackState state(int state) {
        return new PlaybackState.Builder().setState(state, 0, 1).build();
    }

    @Test
    public void followsTheActiveSessionsTitleArtistAndPlayingState() {
        Application app = RuntimeEnvironment.getApplication();
        // The controller gets metadata and a playing state before it is added, so the service sees
        // a fully described session on its first read.
        MediaController player = new MediaController(app, new MediaSession(app, "music").getSessionToken());
        shadowOf(player).setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Song").putString(MediaMetadata.METADATA_KEY_ARTIST, "Band").build());
        shadowOf(player).setPlaybackState(state(PlaybackState.STATE_PLAYING));
        // Adding the controller to the shadow makes it one of the active sessions the service asks
        // for.
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(player);

        // The assertions follow without an idle, so the first read happens during startCommand.
        Robolectric.buildService(EqualizerRemoteService.class).create().startCommand(0, 1);
        MusicInfo info = EqualizerPlayer.getInstance().getMusicInfo();
        assertEquals("Song", info.getTitle());
        assertEquals("Band", info.getArtist());
        assertTrue(EqualizerState.isPlaying());

        // The state-change callback is fired directly, and the idle lets any work it posts run
        // before the check.
        shadowOf(player).executeOnPlaybackStateChanged(state(PlaybackState.STATE_PAUSED));
        ShadowLooper.idleMainLooper();
        assertFalse(EqualizerState.isPlaying());
    }

    @Test
    public void revokedListenerAccessLeavesTheAppInactive() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is registered as an enabled notification listener, the permission the
        // session lookup depends on.
        String listener = new ComponentName(app, EqualizerRemoteService.class).flattenToString();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", listener);
        ShadowMediaSessionManager sessions = shadowOf(app.getSystemService(MediaSessionManager.class));
        sessions.addController(new MediaController(app, new MediaSession(app, "music").getSessionToken()));
        Robolectric.buildService(EqualizerRemoteService.class).create().startCommand(0, 1);
        assertTrue(EqualizerState.isActive());

        // the user turns the access off in the system settings, which drops the app's sessions
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        sessions.clearControllers();
        // One second of idle lets the delayed recheck of the sessions run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(EqualizerState.isActive());
    }

    /** Without notification listener access the system refuses the active sessions. */
    @Implements(MediaSessionManager.class)
    public static class ShadowRefusingSessionManager extends ShadowMediaSessionManager {
        /**
         * Throwing SecurityException here means the service has to handle the refusal itself and
         * stay inactive rather than fail.
         */
        @Implementation
        protected List<MediaController> getActiveSessions(ComponentName notificationListener) {
            throw new SecurityException("Missing permission to control media.");
        }
    }

    @Test
    @Config(shadows = ShadowRefusingSessionManager.class)
    public void withoutListenerAccessTheAppIsNotActive() {
        // The Config annotation above applies the refusing shadow to this test alone.
        Robolectric.buildService(EqualizerRemoteService.class).create().startCommand(0, 1);
        assertFalse(EqualizerState.isActive());
    }
}
