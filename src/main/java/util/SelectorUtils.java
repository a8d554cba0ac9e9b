/*
 * Builds two-entry colour state lists and state list drawables for selected and enabled looks,
 * special state first and an empty catch-all last.
 */
package util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** State lists for selected and enabled states. */
public final class SelectorUtils {
    private SelectorUtils() {
    }

    public static ColorStateList createSelectedColor(int normalColor, int selectedColor) {
        // {} matches every state, so it is listed last; placed first, selectedColor would never
        // show.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor});
    }

    public static ColorStateList createEnabledColor(int enabledColor, int disabledColor) {
        // Tested as not enabled, so only a disabled view gets disabledColor.
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{disabledColor, enabledColor});
    }

    /** A null pressed drawable leaves the pressed state out. */
    public static Drawable createSelectedDrawable(Drawable normal, Drawable selected, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // Selected is added before pressed, so a view both selected and pressed shows the selected
        // drawable.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        if (pressed != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        // The empty set goes last as the fallback for every other state.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    public static Drawable createEnabledDrawable(Drawable enabled, Drawable disabled) {
        StateListDrawable drawable = new StateListDrawable();
        // Same order as createEnabledColor: not enabled first, catch-all after.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        drawable.addState(new int[]{}, enabled);
        return drawable;
    }
}
