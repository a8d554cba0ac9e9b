/*
 * Receives EdgeManager's change notifications for views that follow the edge colours.
 */
package edge;

/**
 * Follows the edge colours (e.g. a colour preview) through EdgeManager.
 */
public interface EdgeColorListener {
    /**
     * colors is the closed list from EdgeManager.getColors, with the first colour repeated at the
     * end.
     */
    void onColorsChanged(int[] colors);

    void onEnabledChanged(boolean enabled);

    /**
     * Called by EdgeManager.refresh after a reset.
     */
    void onRefresh();

    /**
     * Edges were added, changed or deleted.
     */
    void onEdgesChanged();

    /**
     * Editing paused.
     */
    void onEditingPaused();
}
