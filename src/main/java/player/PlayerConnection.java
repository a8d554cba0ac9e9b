/*
 * Reports whether any media playback is active by feeding AudioManager's playback-configuration
 * lists into EqualizerState.setPlaying. connect registers one shared callback on the main looper,
 * drops any earlier registration first, and reads the current list once. setEnabled gates both the
 * callback and that first read without unregistering anything.
 */
package player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Fallback source of the playing state when no media session can be read: the system's list of
 * active players, through AudioManager's playback callback (API 26+).
 */
public abstract class PlayerConnection {
    private static AudioManager audioManager;
    /**
     * Typed as Object, so the field's declared type names no API 26 class; it is cast back at each
     * use.
     */
    private static Object callback;
    private static boolean enabled = true;

    /**
     * True as soon as one configuration has USAGE_MEDIA; an empty list gives false.
     */
    private static boolean isMusicPlaying(List<AudioPlaybackConfiguration> configs) {
        for (AudioPlaybackConfiguration config : configs) {
            if (config.getAudioAttributes().getUsage() == AudioAttributes.USAGE_MEDIA) {
                return true;
            }
        }
        return false;
    }

    /** Starts following the given context's AudioManager; null stops. */
    public static void connect(Context context) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        // Unregistering first keeps at most one registration, so calling connect twice does not
        // deliver each change twice.
        if (audioManager != null) {
            audioManager.unregisterAudioPlaybackCallback((AudioManager.AudioPlaybackCallback) callback);
            audioManager = null;
        }
        if (context == null) {
            return;
        }
        // The callback object is made once and reused on every reconnect.
        if (callback == null) {
            callback = new AudioManager.AudioPlaybackCallback() {
                @Override
                public void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configs) {
                    if (enabled) {
                        EqualizerState.setPlaying(isMusicPlaying(configs));
                    }
                }
            };
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerAudioPlaybackCallback((AudioManager.AudioPlaybackCallback) callback, new Handler(Looper.getMainLooper()));
        // The callback hears only changes, so the state at connect time is read here.
        if (enabled) {
            EqualizerState.setPlaying(isMusicPlaying(audioManager.getActivePlaybackConfigurations()));
        }
    }

    public static void setEnabled(boolean enabled) {
        PlayerConnection.enabled = enabled;
    }
}
