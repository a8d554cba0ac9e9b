/*
 * Checks Effect.isSimilar on band arrays. Band pairs that differ by 80 or by 49 must count as
 * similar. Differences of 100 or 200 must not, and a null argument must give false.
 */
package com.prisario.equalizer.entity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectTest {

    private static Effect withBands(int... bands) {
        Effect effect = new Effect();
        effect.setBands(bands);
        return effect;
    }

    @Test
    public void bandsCompareByWholeDecibelSteps() {
        // First band 60 against 140, second 0 against 49, third equal: all similar.
        assertTrue(withBands(60, 0, -300).isSimilar(withBands(140, 49, -300)));
        assertFalse(withBands(60, 0, -300).isSimilar(withBands(160, 0, -300)));
        assertFalse(withBands(0, 0, 0).isSimilar(withBands(0, 0, -200)));
        assertFalse(withBands(0).isSimilar(null));
    }
}
