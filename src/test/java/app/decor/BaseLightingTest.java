/*
 * Renders each of the first five edge shapes through BaseLighting into a 300 × 600 bitmap and
 * checks the result. draw builds a renderer for the shape at an index, then gives it a host view,
 * the shape, two red colours and the bitmap's size, and paints one frame. The test reads fixed
 * pixels of each frame and compares each non-zero shape's frame with the frame of shape 0.
 */
package app.decor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.zenlelor.library.model.lighting.view.EdgeLightingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import shape.EdgeShape;
import shape.ShapeFactory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseLightingTest {

    private Bitmap draw(int index) {
        EdgeShape shape = ShapeFactory.getByIndex(index);
        LightingDelegate renderer = BaseLighting.create(shape);
        renderer.setHostView(new EdgeLightingView(RuntimeEnvironment.getApplication()));
        renderer.setShape(shape);
        renderer.setColors(new int[]{Color.RED, Color.RED});
        // The renderer is sized to the bitmap, so the sampled columns 3 and 296 fall just inside
        // its left and right edges.
        renderer.setSize(300, 600);
        Bitmap bitmap = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        renderer.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void eachShapeDrawsItsOutline() {
        // Shape 0's frame is drawn once and reused as the reference for the other shapes.
        Bitmap basic = draw(0);
        for (int index = 0; index < 5; index++) {
            Bitmap bitmap = index == 0 ? basic : draw(index);
            assertEquals(index, ShapeFactory.getByIndex(index).getShapeIndex());
            // the outline runs along the sides in the edge colour; the middle stays clear
            assertEquals(Color.RED, bitmap.getPixel(3, 300) | 0xFF000000);
            assertEquals(Color.RED, bitmap.getPixel(296, 300) | 0xFF000000);
            assertTrue(Color.alpha(bitmap.getPixel(3, 300)) > 0);
            assertEquals(0, Color.alpha(bitmap.getPixel(150, 300)));
            // every other shape traces its own cut-out beside the frame
            assertFalse("shape " + index, index > 0 && bitmap.sameAs(basic));
        }
    }
}
