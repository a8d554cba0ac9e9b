/*
 * A Robolectric test of the ad screen's close control. A click on it must start the main equalizer
 * screen and also finish the ad screen.
 */
package com.prisario.equalizer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.resources2.ResIds;
import com.zenlelor.library.activity.EqualizerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullNativeAdActivityTest {

    @Test
    public void closeGoesBackToTheMainScreen() {
        FullNativeAdActivity a = Robolectric.buildActivity(FullNativeAdActivity.class).setup().get();
        a.findViewById(ResIds.adClose).performClick();
        // getNextStartedActivity takes the most recent startActivity intent that has not yet been
        // read, or null. If the click starts nothing, this line throws a NullPointerException
        // before the assertion runs.
        assertEquals(EqualizerActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
