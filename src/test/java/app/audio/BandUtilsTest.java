/*
 * Checks BandUtils' two-way linear mapping between a slider ratio from 0 to 1 and a band level
 * from -1500 to 1500, with 0.5 at level 0.
 */
package app.audio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BandUtilsTest {

    @Test
    public void sliderRatioMapsToBandLevelAndBack() {
        assertEquals(-1500, BandUtils.toBandLevel(0f));
        assertEquals(0, BandUtils.toBandLevel(0.5f));
        assertEquals(1500, BandUtils.toBandLevel(1f));
        // 0.747 lands at -1500 + 0.747 × 3000 = 741; 750 maps back to (750 + 1500) / 3000 = 0.75.
        assertEquals(741, BandUtils.toBandLevel(0.747f));
        assertEquals(0.75f, BandUtils.toProgressRatio(750), 0.0001f);
    }
}
