/*
 * Skips or toggles playback in the current media app by faking a press of a media key. No state is
 * kept, and each call sends one complete press.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * Controls the music player through media keys sent with AudioManager.
 */
public abstract class MusicController {
    private static void sendKey(Context context, int keyCode) {
        // Uses the application context, so the call works from any context; the service is looked
        // up again on every press.
        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        long now = SystemClock.uptimeMillis();
        // A down event then an up event, with the same timestamps, make up one full press, so a
        // player acting on either edge of the press responds.
        am.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        am.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }

    public static void next(Context context) {
        sendKey(context, KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public static void previous(Context context) {
        sendKey(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public static void togglePlayPause(Context context) {
        sendKey(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }
}
