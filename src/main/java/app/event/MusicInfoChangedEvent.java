/*
 * Immutable wrapper around the MusicInfo of the change, which subscribers read back through
 * getMusicInfo.
 */
package app.event;

import app.model.MusicInfo;

/** Title, artist or state of the playing track changed. */
public class MusicInfoChangedEvent {
    private final MusicInfo musicInfo;

    public MusicInfoChangedEvent(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }
}
