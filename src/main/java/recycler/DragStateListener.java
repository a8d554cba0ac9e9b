/*
 * Implemented by a holder; ItemTouchCallback calls both methods around a drag.
 */
package recycler;

/** A view holder that wants to know when it is picked up and dropped. */
public interface DragStateListener {
    void onDragStart();

    void onDragEnd();
}
