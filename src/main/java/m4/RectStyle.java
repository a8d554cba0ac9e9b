/*
 * A typed view over EdgeShape's ratios for shape 2. The constructor fixes the index at 2 and
 * passes five ratios. The getters read them back from slots 0 to 4, in the same order as the
 * constructor arguments.
 */
package m4;

import shape.EdgeShape;

/**
 * Shape 2: a notch like TabConfig's with a flat bottom. Ratios: notch width, notch depth, the
 * control offsets at the edge and at the bottom, and the flat bottom's length.
 */
public class RectStyle extends EdgeShape {
    public RectStyle(float cornerRadius, float sideLength, float controlOffset, float controlCurve, float cornerInset) {
        super(2, cornerRadius, sideLength, controlOffset, controlCurve, cornerInset);
    }

    public float getCornerRadiusRatio() {
        return ratios[0];
    }

    public float getSideLengthRatio() {
        return ratios[1];
    }

    public float getControlOffsetRatio() {
        return ratios[2];
    }

    public float getControlCurveRatio() {
        return ratios[3];
    }

    public float getCornerInsetRatio() {
        return ratios[4];
    }
}
