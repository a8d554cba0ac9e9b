/*
 * Tests the rules and persistence of the EqualizerPlayer singleton. The effect list refuses blank
 * and duplicate names for both additions and renames, and it keeps its preset effects. The
 * player's settings, the current effect and the user's own effects survive a release followed by a
 * new getInstance(). The @After release makes sure no test inherits another test's player.
 */
package player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisario.equalizer.entity.Effect;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EqualizerPlayerTest {

    @After
    public void release() {
        EqualizerPlayer.getInstance().release();
    }

    /**
     * Copies the current effect and renames it, so an added effect carries the current bands.
     */
    private static Effect named(String name) {
        Effect effect = EqualizerPlayer.getInstance().getCurrentEffect().copy();
        effect.setName(name);
        return effect;
    }

    @Test
    public void addRenameRemoveRefuseEmptyAndTakenNames() {
        EqualizerPlayer player = EqualizerPlayer.getInstance();
        int count = player.getEffects().size();
        // A blank name and "Rock", a name already in the list, both leave the list size unchanged.
        player.addEffect(named(" "));
        player.addEffect(named("Rock"));
        assertEquals(count, player.getEffects().size());

        player.addEffect(named("Mine"));
        player.addEffect(named("Other"));
        assertEquals(count + 2, player.getEffects().size());
        // Adding "Other" made it the current effect. A copy renamed to the taken "Mine", and then
        // to "", is refused both times and the name stays "Other".
        Effect other = player.getCurrentEffect().copy();
        other.setName("Mine");
        player.updateEffect(other);
        other.setName("");
        player.updateEffect(other);
        assertEquals("Other", player.getCurrentEffect().getName());
        other.setName("Yours");
        player.updateEffect(other);
        assertTrue(player.containsName("Yours"));

        Effect preset = (Effect) player.getEffects().get(2);
        // An effect from the preset part of the list is not removed.
        player.removeEffect(preset);
        assertTrue(player.getEffects().contains(preset));
        // Removing the user's own current effect takes it out of the list, and the current id
        // becomes 1.
        player.removeEffect(other);
        assertFalse(player.containsName("Yours"));
        assertEquals(1, player.getCurrentEffectId());
    }

    @Test
    public void stateIsKeptAcrossRestart() {
        EqualizerPlayer player = EqualizerPlayer.getInstance();
        player.setEnabled(false, true);
        player.setBassBoost(0.4f, true);
        player.setVirtualizer(0.3f, true);
        player.selectEffect((Effect) player.getEffects().get(3));
        // Band 1 is set to 420 before the current effect is saved and then copied into "Mine".
        player.setBandLevel(1, 420);
        player.saveCurrentEffect();
        player.addEffect(named("Mine"));
        Effect saved = player.getCurrentEffect().copy();
        // Release and then idle the looper, so any work posted during the release runs before the
        // player is built again.
        player.release();
        ShadowLooper.idleMainLooper();

        // A fresh instance, which must rebuild its state from what was stored.
        EqualizerPlayer restarted = EqualizerPlayer.getInstance();
        assertFalse(restarted.isEnabled());
        assertEquals(0.4f, restarted.getBassBoost(), 0.001f);
        assertEquals(0.3f, restarted.getVirtualizer(), 0.001f);
        assertEquals(saved.getId(), restarted.getCurrentEffectId());
        assertEquals("Mine", restarted.getCurrentEffect().getName());
        assertArrayEquals(saved.getBands(), restarted.getCurrentEffect().getBands());
        assertTrue(restarted.containsName("Mine"));
    }
}
