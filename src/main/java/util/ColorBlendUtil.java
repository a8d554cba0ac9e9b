/*
 * Shared state-set arrays and factories that pair them with colours or drawables. A ColorStateList
 * or StateListDrawable takes the first entry whose states all match the view, so each factory
 * lists its special states first and the empty default last, which matches anything.
 */
package util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** State sets and the colour state lists built on them. */
public class ColorBlendUtil {

    /**
     * Empty set; it matches every state, so it must be the last entry.
     */
    public static final int[] STATE_DEFAULT = new int[0];
    public static final int[] STATE_ENABLED = {android.R.attr.state_enabled};
    /**
     * The minus sign means the state must be absent, here not enabled.
     */
    public static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    public static final int[] STATE_FOCUSED = {android.R.attr.state_focused};
    public static final int[] STATE_CHECKED = {android.R.attr.state_checked};
    public static final int[] STATE_ACTIVE = {android.R.attr.state_activated};
    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};

    /** Normal colour, or the selected one while selected, checked or activated. */
    public static ColorStateList createSelectedStateList(int normalColor, int selectedColor) {
        // A view both selected and checked gets selectedColor either way, since all three special
        // entries share it.
        return new ColorStateList(new int[][]{STATE_SELECTED, STATE_CHECKED, STATE_ACTIVE, STATE_DEFAULT},
                new int[]{selectedColor, selectedColor, selectedColor, normalColor});
    }

    public static ColorStateList createEnabledStateList(int enabledColor, int disabledColor) {
        // Only a disabled view gets disabledColor; every enabled view falls through to the
        // default.
        return new ColorStateList(new int[][]{STATE_DISABLED, STATE_DEFAULT}, new int[]{disabledColor, enabledColor});
    }

    /** Normal colour, or the other one while disabled, pressed, selected or checked. */
    public static ColorStateList createStateList(int normalColor, int otherColor) {
        // Any one of the four states is enough, so a checked view that is also disabled shows
        // otherColor.
        return new ColorStateList(new int[][]{STATE_DISABLED, STATE_PRESSED, STATE_SELECTED, STATE_CHECKED, STATE_DEFAULT},
                new int[]{otherColor, otherColor, otherColor, otherColor, normalColor});
    }

    /** Disabled first, then checked or selected, then normal. */
    public static ColorStateList checkTintList(int normalColor, int checkedColor, int disabledColor) {
        // Disabled is tested before checked, so a checked but disabled view shows disabledColor.
        return new ColorStateList(new int[][]{STATE_DISABLED, STATE_CHECKED, STATE_SELECTED, STATE_DEFAULT},
                new int[]{disabledColor, checkedColor, checkedColor, normalColor});
    }

    /** The theme's pair of images {normal, selected}: the second while selected, checked or activated. */
    public static Drawable createDrawable(Context context, int[] drawableIds) {
        StateListDrawable drawable = new StateListDrawable();
        // One drawable instance backs all three selected states.
        Drawable selected = context.getDrawable(drawableIds[1]);
        drawable.addState(STATE_SELECTED, selected);
        drawable.addState(STATE_CHECKED, selected);
        drawable.addState(STATE_ACTIVE, selected);
        // Added last as the fallback; index 0 is the normal image, so the array needs at least two
        // entries.
        drawable.addState(STATE_DEFAULT, context.getDrawable(drawableIds[0]));
        return drawable;
    }
}
