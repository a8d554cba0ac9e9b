/*
 * A RotateDrawable with a tint helper and a reset. updateColor calls mutate first, so the tint
 * does not spread to other drawables that share the same state. reset sets level 0 and clears the
 * tint list.
 */
package n4;

import android.graphics.drawable.RotateDrawable;

/**
 * Decoration drawn along the edge outline. It wraps the chosen drawable (setDrawable) and turns it
 * by its level: 0 is upright and 10000 a full turn (RotateDrawable's default 0 to 360 degrees).
 */
public class DrawableDecorate extends RotateDrawable {

    /**
     * Tints the decoration with the given colour, as the ring-dots run mode does with the edge
     * colour reached by the progress.
     */
    public void updateColor(int color) {
        mutate().setTint(color);
    }

    /**
     * Back to upright and untinted.
     */
    public void reset() {
        setLevel(0);
        setTintList(null);
    }
}
