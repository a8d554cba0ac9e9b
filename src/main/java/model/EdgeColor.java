/*
 * An immutable pairing of a preset's index with its colour array. getColors returns the very array
 * it was given, so changes made to that array show through.
 */
package model;

/**
 * A preset colour set of the edge lighting: its position among all presets and its colours.
 */
public class EdgeColor {
    private final int edgePosition;
    private final int[] colors;

    public EdgeColor(int edgePosition, int[] colors) {
        this.edgePosition = edgePosition;
        this.colors = colors;
    }

    public int getEdgePosition() {
        return edgePosition;
    }

    public int[] getColors() {
        return colors;
    }
}
