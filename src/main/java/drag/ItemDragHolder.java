/*
 * Implemented by row holders; ItemDragCallback calls both methods.
 */
package drag;

/**
 * A row that shows when it is being dragged.
 */
public interface ItemDragHolder {
    void onDragStart();

    void onDragEnd();
}
