/*
 * Immutable row data for the run-mode list: four ints fixed at construction. text and icon are
 * kept exactly as given, with no checks.
 */
package app.model;

/**
 * A run mode of the edge lighting as the run-mode list shows it: the mode, its label, icon and
 * background (-1 for the generated one).
 */
public class EffectGroup {
    private final int mode;
    private final int text;
    private final int icon;
    /**
     * -1 is stored as is, so whoever draws the row must test for it before using the value as a
     * resource id.
     */
    private final int background;

    public EffectGroup(int mode, int text, int icon, int background) {
        this.mode = mode;
        this.text = text;
        this.icon = icon;
        this.background = background;
    }

    public int getMode() {
        return mode;
    }

    public int getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    public int getBackground() {
        return background;
    }
}
