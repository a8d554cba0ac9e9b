/*
 * A typed view over EdgeShape's ratios array for the cut-out shapes. The constructor passes the
 * shape index and then four ratios. The getters read ratios slots 0 to 3, in the same order as
 * those constructor arguments.
 */
package m4;

import shape.EdgeShape;

/**
 * Shapes 3 and 4: besides the edge outline, a cut-out (3 a rounded bar, 4 a circle) traced at an
 * anchor. Ratios: width (the circle's size), height (bar only), and the anchor along and across
 * the edge the outline faces.
 */
public class CircleStyle extends EdgeShape {
    public CircleStyle(int shapeIndex, float shapeWidth, float shapeHeight, float anchorX, float anchorY) {
        super(shapeIndex, shapeWidth, shapeHeight, anchorX, anchorY);
    }

    public float getShapeWidth() {
        return ratios[0];
    }

    public float getShapeHeight() {
        return ratios[1];
    }

    public float getAnchorX() {
        return ratios[2];
    }

    public float getAnchorY() {
        return ratios[3];
    }
}
