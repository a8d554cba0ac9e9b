/*
 * Declares the holder type used by draggable lists.
 */
package drag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holders of lists whose rows are dragged by ItemDragCallback.
 */
public interface DragAdapter {
    /**
     * A plain ViewHolder with nothing added.
     */
    class DragViewHolder extends RecyclerView.ViewHolder {
        public DragViewHolder(View itemView) {
            super(itemView);
        }
    }
}
