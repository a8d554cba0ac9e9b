/*
 * Implemented by the data owner; positions are adapter positions taken from the holders.
 */
package recycler;

/** Told by ItemTouchCallback when a row is dragged to a new place or swiped away. */
public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
