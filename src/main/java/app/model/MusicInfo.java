/*
 * Mutable holder for the current track, filled field by field through setters. Every field starts
 * at 0 or null until it is set.
 */
package app.model;

/**
 * The track the music player reports. State 1 means a track is known.
 */
public class MusicInfo {
    /**
     * Starts at 0, so a new instance reads as "no known track" until setState(1) is called.
     */
    private int state;
    private String title;
    private String artist;
    private String album;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }
}
