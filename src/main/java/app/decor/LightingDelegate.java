package app.decor;

import android.graphics.Canvas;

import com.zenlelor.library.model.lighting.view.EdgeLightingView;

import shape.EdgeShape;
import n4.DrawableDecorate;

/**
 * Common surface of the edge lighting effects: setters configure style, colour, stroke, motion and
 * size, and draw renders onto the given canvas.
 */
public interface LightingDelegate {
    void setMaskEnable(boolean enable);

    void setShape(EdgeShape edgeShape);

    void setDecorate(DrawableDecorate drawableDecorate);

    EdgeShape getStyle();

    void setColors(int[] colors);

    void setAngle(float angle);

    void setSweepAngle(float sweepAngle);

    void setRotation(int rotation);

    void setSize(int width, int height);

    void setRunMode(int runMode);

    void setProgress(float progress);

    void setSmallWindowMode(boolean smallWindow);

    void draw(Canvas canvas);

    void setHostView(EdgeLightingView edgeLightingView);
}
