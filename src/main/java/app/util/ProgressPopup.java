/*
 * Draws a rounded, coloured label in a non-touchable PopupWindow over an activity. Callers set the
 * text and anchor with setContent, call show once, call refresh on each change while it stays up,
 * and call dismiss at the end. setThemeColor and setDisplayFlags change how the bubble looks
 * afterwards. The bubble's bottom edge sits on the anchor, centred on the anchor's x. With a null
 * activity there is no view, and show does nothing.
 */
package app.util;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small bubble with a text, shown centred above a point of the activity's window while a
 * control is dragged.
 */
public class ProgressPopup {

    private final Activity activity;
    private final PopupWindow popupWindow;
    private final TextView textView;
    /**
     * The same drawable object stays the text view's background, so setThemeColor recolours a
     * bubble that is already shown.
     */
    private final GradientDrawable background = new GradientDrawable();
    private int anchorX;
    private int anchorY;
    /**
     * 0 means no extra window flags are applied.
     */
    private int displayFlags;

    public ProgressPopup(Activity activity) {
        this.activity = activity;
        // A null activity is tolerated: no view is made, and show returns early.
        textView = activity == null ? null : new TextView(activity);
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (textView != null) {
            float density = activity.getResources().getDisplayMetrics().density;
            textView.setTextColor(0xFFFFFFFF);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Padding and radius are given in dp and scaled by density; for example, 10 dp is 30
            // px at density 3.
            textView.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
            background.setCornerRadius(6 * density);
            background.setColor(0xFF30C7FF);
            textView.setBackground(background);
        }
        // Touches pass through to the control being dragged underneath.
        popupWindow.setTouchable(false);
        // Lets the bubble reach past the screen edge near a control's ends instead of being pushed
        // inside.
        popupWindow.setClippingEnabled(false);
    }

    /** x is the centre and y the top of the target, in window coordinates. */
    public void setContent(String text, int x, int y) {
        if (textView != null) {
            textView.setText(text);
        }
        anchorX = x;
        anchorY = y;
    }

    /** WindowManager.LayoutParams flags added to the bubble's window. */
    public void setDisplayFlags(int flags) {
        displayFlags = flags;
    }

    public void setThemeColor(int color) {
        background.setColor(color);
    }

    private int[] position() {
        // Measured without constraints, so the bubble is as wide as its text.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // For example, anchor (200, 500) with an 80 by 40 bubble puts its top-left corner at (160,
        // 460).
        return new int[] {anchorX - textView.getMeasuredWidth() / 2, anchorY - textView.getMeasuredHeight()};
    }

    public void show() {
        if (textView == null || popupWindow.isShowing() || activity.isFinishing()) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        // Without a window token, for example before the window is attached, showAtLocation would
        // fail.
        if (root.getWindowToken() == null) {
            return;
        }
        int[] pos = position();
        popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, pos[0], pos[1]);
    }

    /** Moves the bubble to the current content and applies the display flags. */
    public void refresh() {
        if (!popupWindow.isShowing()) {
            return;
        }
        int[] pos = position();
        // -1 keeps the current width and height.
        popupWindow.update(pos[0], pos[1], -1, -1);
        // The text view's root is the popup's own window view, whose layout params carry the
        // flags.
        View window = textView.getRootView();
        if (displayFlags != 0 && window.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            // Updates the layout only when a flag is missing, so most refreshes cause no window
            // relayout.
            if ((params.flags & displayFlags) != displayFlags) {
                params.flags |= displayFlags;
                activity.getWindowManager().updateViewLayout(window, params);
            }
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
