/*
 * The adapter side of a drag: it updates its data for each step of a move.
 */
package drag;

/**
 * An adapter whose rows ItemDragCallback moves (adapter positions).
 */
public interface ItemMoveAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
