/*
 * Receives EdgeManager's change notifications for the edge list page.
 */
package edge;

/**
 * The edge list page's view of EdgeManager's changes.
 */
public interface EdgeChangeListener {
    /**
     * colors is the closed list from EdgeManager.getColors, with the first colour repeated at the
     * end.
     */
    void onColorsChanged(int[] colors);

    void onEnabledChanged(boolean enabled);

    /**
     * Called by EdgeManager.refresh after a reset.
     */
    void onEdgesRefreshed();

    /**
     * Edges were added, changed or deleted.
     */
    void onEdgesChanged();

    /**
     * Editing paused.
     */
    void onEditingPaused();
}
