package edge;

/**
 * The edge list page's view of EdgeManager's changes.
 */
public interface EdgeChangeListener {
    void onEqualizerUpdated(int[] colors);

    void onEditModeChanged(boolean edit);

    void onEdgesRefreshed();

    /**
     * Edges were added, changed or deleted.
     */
    void onEdgesReordered();

    /**
     * Editing paused.
     */
    void onEdgesCleared();
}
