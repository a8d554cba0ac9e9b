/*
 * Stores an edge outline's settings in fields, plus a type-dependent float array of ratios that
 * ShapeFactory fills and persists. Setters change values in place. equals compares everything
 * except the run mode, and hashCode uses only the type and the ratios, which equal shapes always
 * share.
 */
package shape;

import java.util.Arrays;

/**
 * Settings of the edge outline: the shape type (the renderer index), the stroke size, opacity and
 * blur, the run mode, and the ratios in 0..1 that a shape type adds (see TabConfig, RectStyle,
 * CircleStyle). Two shapes are equal when type, size, opacity, blur and ratios match; the run mode
 * is left out, as it does not change the outline.
 */
public class EdgeShape {
    private final int shapeIndex;
    protected final float[] ratios;
    private float size = 0.5f;
    private float opacity = 0.5f;
    private float blur;
    private int runMode;

    public EdgeShape(int shapeIndex, float... ratios) {
        this.shapeIndex = shapeIndex;
        // The array is kept as passed, not copied, so a caller holding it sees setRatio changes;
        // with no varargs the shape has zero ratios.
        this.ratios = ratios;
    }

    public int getShapeIndex() {
        return shapeIndex;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getBlur() {
        return blur;
    }

    public void setBlur(float blur) {
        this.blur = blur;
    }

    public int getRunMode() {
        return runMode;
    }

    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }

    /**
     * An index beyond the type's ratio count throws ArrayIndexOutOfBoundsException.
     */
    public float getRatio(int index) {
        return ratios[index];
    }

    public void setRatio(int index, float ratio) {
        ratios[index] = ratio;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EdgeShape)) return false;
        EdgeShape that = (EdgeShape) obj;
        // Floats are compared with ==, so NaN never matches and 0.0 matches -0.0.
        return shapeIndex == that.shapeIndex && size == that.size && opacity == that.opacity
                && blur == that.blur && Arrays.equals(ratios, that.ratios);
    }

    @Override
    public int hashCode() {
        return 31 * shapeIndex + Arrays.hashCode(ratios);
    }
}
