/*
 * Gives every row the same side insets and a top inset. Only the last row also gets a bottom
 * inset, so the list ends with the same gap it starts with.
 */
package recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A single-column list: side padding on each row, vertical padding above each row and below the last. */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public ListItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 16 and 8, a middle row gets (16, 8, 16, 0) and the last row gets (16, 8, 16, 8).
        boolean last = position == state.getItemCount() - 1;
        outRect.set(horizontal, vertical, horizontal, last ? vertical : 0);
    }
}
