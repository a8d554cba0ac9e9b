/*
 * Colour and on/off changes carry their new values; the refresh and idle calls carry nothing, so
 * an implementation reads the current state itself when they arrive.
 */
package app.edge;

/**
 * Screens that show the edge lighting; EdgeManager tells them what changed.
 */
public interface EdgeListener {
    void onColorsChanged(int[] colors);

    void onLightingEnableChanged(boolean enable);

    /**
     * Settings were reset: the lighting is to be set up again.
     */
    void onEdgeRefresh();

    /**
     * The edges were edited: whether the lighting shows is to be checked again.
     */
    void onLightingRefresh();

    /**
     * Editing paused.
     */
    void onEdgeIdle();
}
