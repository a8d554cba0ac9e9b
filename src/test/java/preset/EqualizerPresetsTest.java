/*
 * Tests two things: the lookup between volume preset rows and their value pairs, and
 * EqualizerFragment2's handling of the volume knob. getPresetValues turns table row i into two
 * floats, and findPresetIndex returns the row whose pair matches exactly, or -1 if none does.
 * Every row must round-trip to its own index, and pairs that lie between rows match nothing. The
 * knob test opens the main screen through EqualizerFragment2Test.start() and calls the page's
 * rotate callback directly.
 */
package preset;

import static org.junit.Assert.*;

import androidx.fragment.app.FragmentActivity;
import app.equalizer.fragment.EqualizerFragment2;
import app.ids.IdResources;
import com.zenlelor.library.view.EqualizerSingleGroup;
import com.zenlelor.library.view.rotate.RotateViewBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import player.EqualizerPlayer;

@RunWith(RobolectricTestRunner.class)
public class EqualizerPresetsTest {
    @Test
    public void presetLookupMatchesRowsOnly() {
        int[][] t = EqualizerPresets.volumePresets;
        for (int i = 0; i < t.length; i++) {
            float[] v = EqualizerPresets.getPresetValues(i, t);
            assertEquals(i, EqualizerPresets.findPresetIndex(v[0], v[1], t));
        }
        // Row 6 of the volume table gives 1 and 0.75.
        assertArrayEquals(new float[]{1f, 0.75f}, EqualizerPresets.getPresetValues(6, t), 0.001f);
        // Neither pair matches a whole row, so both give -1 rather than a nearest row.
        assertEquals(-1, EqualizerPresets.findPresetIndex(0.45f, 0, t));
        assertEquals(-1, EqualizerPresets.findPresetIndex(0.6f, 0.25f, t));
        // In the alternate table, the pair (1, 0.6) is row 4.
        assertEquals(4, EqualizerPresets.findPresetIndex(1f, 0.6f, EqualizerPresets.volumePresetsAlt));
    }

    /** The volume knob: up to 100 sets the volume and clears the boost, above it boosts full volume. */
    @Test
    public void knobSplitsVolumeAndBoostAt100() {
        FragmentActivity a = app.equalizer.fragment.EqualizerFragment2Test.start();
        RotateViewBase knob = a.findViewById(IdResources.volume_rotate);
        // The page is a child of one of the activity's fragments, so the search looks one level
        // down.
        EqualizerFragment2 page = (EqualizerFragment2) a.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof EqualizerFragment2).findFirst().get();
        EqualizerPlayer p = EqualizerPlayer.getInstance();
        // 130 gives full volume and a boost of (130 − 100) / 100 = 0.3, and 101 gives 0.01.
        page.onRotateChanged(knob, 130);
        assertEquals(1f, p.getVolume(), 0.001f);
        assertEquals(0.3f, p.getBoost(), 0.001f);
        page.onRotateChanged(knob, 101);
        assertEquals(0.01f, p.getBoost(), 0.001f);
        // Coming down to 100 clears the boost and keeps full volume.
        page.onRotateChanged(knob, 100);
        assertEquals(1f, p.getVolume(), 0.001f);
        assertEquals(0f, p.getBoost(), 0.001f);
        page.onRotateChanged(knob, 30);
        assertEquals(0.3f, p.getVolume(), 0.001f);
        assertEquals(0f, p.getBoost(), 0.001f);
        // After 30, the volume group's second child is the one selected.
        assertTrue(((EqualizerSingleGroup) a.findViewById(IdResources.volume_group)).getChildAt(1).isSelected());
    }
}
