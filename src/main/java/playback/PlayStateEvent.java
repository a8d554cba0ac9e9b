/*
 * An immutable event carrying whether playback is running now, fixed at construction.
 */
package playback;

/** Music started or stopped playing. */
public class PlayStateEvent {
    private final boolean playing;

    public PlayStateEvent(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }
}
