/*
 * Adapts ItemTouchHelper to list reordering. The movement flags decide which rows can be picked
 * up. onMove checks the drop target, applies the move in the adapter and announces it. The
 * selection callbacks tell the row when a drag begins and ends. The adapter is cast to
 * ItemMoveAdapter without a check, so it must implement that interface.
 */
package drag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag up and down within a RecyclerView whose adapter is an ItemMoveAdapter, for the
 * rows the DragChecker allows, onto rows it allows. ItemDragHolder rows are told when a drag starts
 * and ends.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    /**
     * Asked both when a row is picked up and for each target it crosses.
     */
    private final DragChecker checker;

    public interface DragChecker {
        boolean canDrag(int position);
    }

    public ItemDragCallback(DragChecker checker) {
        this.checker = checker;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The swipe flags are 0, so rows never swipe. A row the checker refuses gets no movement
        // flags at all.
        return checker.canDrag(viewHolder.getAdapterPosition())
                ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A refused target keeps locked rows in place: dragging row 3 over a locked row 0 leaves
        // both where they are.
        if (!checker.canDrag(to)) {
            return false;
        }
        ((ItemMoveAdapter) recyclerView.getAdapter()).onItemMove(from, to);
        recyclerView.getAdapter().notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The holder's parent view is taken as the RecyclerView.
        RecyclerView recyclerView = (RecyclerView) viewHolder.itemView.getParent();
        ((ItemMoveAdapter) recyclerView.getAdapter()).onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof ItemDragHolder) {
            ((ItemDragHolder) viewHolder).onDragStart();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs once the interaction with the row is over, so onDragEnd follows the
        // onDragStart of a drag.
        if (viewHolder instanceof ItemDragHolder) {
            ((ItemDragHolder) viewHolder).onDragEnd();
        }
    }
}
