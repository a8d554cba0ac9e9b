/*
 * Holds two process-wide flags in static fields. setActive stores its value as given. setPlaying
 * acts only on a real change: it stores the new value, posts a PlayStateEvent on the default
 * EventBus, and asks a running EqualizerService to refresh its notification.
 */
package player;

import org.greenrobot.eventbus.EventBus;
import com.zenlelor.library.service.EqualizerService;
import util.AppContext;
import playback.PlayStateEvent;

/**
 * Whether the app follows the music (active) and whether music is playing. A change of the
 * playing state is posted as PlayStateEvent.
 */
public abstract class EqualizerState {
    private static boolean active;
    private static boolean playing;

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean active) {
        EqualizerState.active = active;
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static void setPlaying(boolean playing) {
        // Repeated calls with the same value return here without posting, so subscribers see one
        // event per change.
        if (EqualizerState.playing != playing) {
            EqualizerState.playing = playing;
            EventBus.getDefault().post(new PlayStateEvent(playing));
            // The classic notification shows the play/pause state.
            if (EqualizerService.isRunning()) {
                EqualizerService.startWithIntData(AppContext.getInstance().getContext(), "action_update_notification", -1);
            }
        }
    }
}
