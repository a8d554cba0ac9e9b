/*
 * Tests EdgeLightingView's two speed setters: each takes a value from 0 to 1 and converts it into
 * a private value, which the test reads back by reflection. The rotation speed becomes degrees per
 * frame, and the run speed becomes the duration of the view's own ValueAnimator. No layout or
 * drawing is needed, because only the converted values and the animator state are checked.
 */
package com.zenlelor.library.model.lighting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EdgeLightingViewTest {

    /**
     * Reads a private field of the view by reflection, so renaming that field makes the tests fail
     * with NoSuchFieldException rather than a failed assertion.
     */
    private static Object field(EdgeLightingView view, String name) throws Exception {
        Field field = EdgeLightingView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    @Test
    public void rotationSpeedMapsToDegreesPerFrame() throws Exception {
        EdgeLightingView view = new EdgeLightingView(RuntimeEnvironment.getApplication());
        // a full turn takes 300 ms at the top speed, 7000 ms at the bottom, eased between; frames are 30 ms
        view.setDegreesSpeed(1f);
        // At the top speed, 360 degrees over 300 ms at 30 ms a frame is 10 frames, which is 36
        // degrees a frame.
        assertEquals(36f, (float) field(view, "degreesSpeed"), 0.001f);
        view.setDegreesSpeed(0.5f);
        // 10800 is 360 × 30, so this expects a 1975 ms turn: 300 + 6700 × 0.25, with half speed
        // eased to a quarter.
        assertEquals(10800f / 1975f, (float) field(view, "degreesSpeed"), 0.001f);
        view.setDegreesSpeed(0f);
        assertEquals(0f, (float) field(view, "degreesSpeed"), 0f);
    }

    @Test
    public void runSpeedMapsToCycleDuration() throws Exception {
        EdgeLightingView view = new EdgeLightingView(RuntimeEnvironment.getApplication());
        ValueAnimator animator = (ValueAnimator) field(view, "animator");
        // one run cycle takes 5 s at the top speed and up to 100 s, eased (factor 1.5) between
        view.setRunSpeed(1f);
        assertEquals(5000, animator.getDuration());
        view.setRunSpeed(0.5f);
        // 16875 = 5000 + 95000 × 0.125, where 0.125 is 0.5³; put the other way, it is 100000 −
        // 95000 × 0.875.
        assertEquals(16875, animator.getDuration());
        assertTrue(animator.isRunning());
        // a speed that shows as 0 on the 0..20 scale holds the run
        view.setRunSpeed(0.02f);
        assertTrue(animator.isPaused());
    }
}
