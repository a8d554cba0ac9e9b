/*
 * Gives every list item an equal margin on all four sides.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Half the space on every side of each item, so neighbours sit one space apart. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving drops an odd pixel: space 9 gives 4 per side and 8 between neighbours,
        // while the list's outer edge gets only half a space.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
