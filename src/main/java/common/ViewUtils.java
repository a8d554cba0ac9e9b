/*
 * Null-tolerant helpers for visibility, backgrounds and recursive enabled or selected state on
 * view trees. The two recursive walks use their filter in opposite ways. filterViews skips a
 * matched view's whole subtree. setSelectedState changes only matched views and descends only
 * through groups that do not match.
 */
package common;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * The predicate that the recursive walks test against each view they visit.
     */
    public interface ViewFilter<T> {
        boolean matches(T view);
    }

    /**
     * A null view is ignored, and a null drawable removes the background.
     */
    public static void applyBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /** GONE when not visible. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * INVISIBLE keeps the view's space in the layout, while setVisible uses GONE and gives the
     * space up.
     */
    public static void setInvisible(View view, boolean invisible) {
        if (view != null) {
            view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * False for null and for both INVISIBLE and GONE; the parents' visibility is not checked.
     */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Unlike the other helpers, view must not be null here.
     */
    public static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static void post(View view, Runnable runnable) {
        // The runnable runs later through the view's message queue, not inline.
        view.post(runnable);
    }

    /**
     * Enables or disables the view and everything inside it. A view the filter matches is left
     * alone together with its children.
     */
    public static void filterViews(View view, boolean enabled, ViewFilter<View> filter) {
        // A matched view ends the walk at that point, so its whole subtree keeps its current
        // enabled state.
        if (view == null || (filter != null && filter.matches(view))) {
            return;
        }
        // The view is changed before its children, depth first.
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                filterViews(group.getChildAt(i), enabled, filter);
            }
        }
    }

    /** Item views follow the given enabled style throughout. */
    public static void applyLayoutStyle(View view, boolean enabled) {
        // With no filter, every view in the tree is enabled or disabled.
        filterViews(view, enabled, null);
    }

    public static void applySelection(View view, boolean selected) {
        // With no filter, the walk stops at the given view; Android's own setSelected still passes
        // the state on to a group's children.
        setSelectedState(view, selected, null);
    }

    /** Sets the selected state on the views the filter matches (a group passes it to its children). */
    public static void setSelectedState(View view, boolean selected, ViewFilter<View> filter) {
        if (view == null) {
            return;
        }
        // A matched view is set and not descended into. A plain view that does not match is left
        // unchanged.
        if (filter == null || filter.matches(view)) {
            view.setSelected(selected);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setSelectedState(group.getChildAt(i), selected, filter);
            }
        }
    }
}
