/*
 * A typed view over EdgeShape's ratios for shape 1. The constructor fixes the index at 1, and the
 * getters read the four ratios back from slots 0 to 3 in constructor order.
 */
package m4;

import shape.EdgeShape;

/**
 * Shape 1: the outline dips into a notch on one edge. Ratios: notch width, notch depth, curve
 * length and curve bulge.
 */
public class TabConfig extends EdgeShape {
    public TabConfig(float tabWidth, float tabHeight, float curveLength, float curveBulge) {
        super(1, tabWidth, tabHeight, curveLength, curveBulge);
    }

    public float getTabWidth() {
        return ratios[0];
    }

    public float getTabHeight() {
        return ratios[1];
    }

    public float getCurveLength() {
        return ratios[2];
    }

    public float getCurveBulge() {
        return ratios[3];
    }
}
