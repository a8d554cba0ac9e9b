package app.decor;

import android.graphics.Canvas;

import com.zenlelor.library.model.lighting.view.EdgeLightingView;

import m4.EdgeShape;
import n4.DrawableDecorate;

/**
 * Common surface of the edge lighting effects: setters configure style, colour, stroke, motion and
 * padding, and draw renders onto the given canvas.
 */
public interface LightingDelegate {
    void setEnabled(boolean enabled);

    void setStyle(EdgeShape edgeShape);

    void setDrawable(DrawableDecorate drawableDecorate);

    EdgeShape getStyle();

    void setColor(int color);

    void setRadiusRatio(float ratio);

    void setStrokeWidth(float strokeWidth);

    void setOffsets(int[] offsets);

    void setPadding(int horizontal, int vertical);

    void setSegmentCount(int count);

    void setSpeed(float speed);

    void setClockwise(boolean clockwise);

    void draw(Canvas canvas);

    void attachView(EdgeLightingView edgeLightingView);
}
