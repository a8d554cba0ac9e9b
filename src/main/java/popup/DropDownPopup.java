/*
 * Sets a PopupWindow's height on each showAsDropDown and then shows it. The height comes from the
 * anchor's screen position, the window's visible frame and the reserved band.
 */
package popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window dropped below an anchor, never taller than the room between the anchor and the
 * bottom of the screen less a reserved bottom band (e.g. a banner's height).
 */
public class DropDownPopup extends PopupWindow {

    private int bottomReserved;

    public DropDownPopup(Context context, int bottomReserved) {
        super(context);
        // Negative values are clamped to 0, so the band can only shrink the room.
        this.bottomReserved = Math.max(0, bottomReserved);
    }

    /** Sets the reserved bottom band anew, e.g. when the banner's height changed. */
    public void setBottomReserved(int bottomReserved) {
        this.bottomReserved = Math.max(0, bottomReserved);
    }

    /** The content's height at the popup's width, cut to the room below the anchor. */
    public int measureHeight(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect frame = new Rect();
        anchor.getWindowVisibleDisplayFrame(frame);
        // For example, frame bottom 2000, anchor top 300, anchor height 100 and band 150 give 2000
        // - 400 - 150 = 1450. The result is negative when the anchor sits lower than that.
        int room = frame.bottom - (location[1] + anchor.getHeight()) - bottomReserved;
        View content = getContentView();
        if (content == null) {
            return Math.max(0, room);
        }
        Rect padding = new Rect();
        if (getBackground() != null) {
            getBackground().getPadding(padding);
        }
        // The popup's width less the background's side padding, floored at 0; without a background
        // the padding stays zero.
        int width = Math.max(0, getWidth() - padding.left - padding.right);
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(0, room - padding.top - padding.bottom), View.MeasureSpec.AT_MOST));
        // Content measured at 500 with 20 padding top and bottom gives min(1450, 540) = 540; a
        // negative room gives 0.
        return Math.max(0, Math.min(room, content.getMeasuredHeight() + padding.top + padding.bottom));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        setHeight(measureHeight(anchor));
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
