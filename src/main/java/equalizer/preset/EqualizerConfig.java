/*
 * Maps effects to image resource ids for equalizer presets, and shuts the equalizer down. A static
 * block fills four id arrays and a name-to-id map once, on first use of the class. getEffectResId
 * then reads that map and falls back to the first primary id. releaseEqualizer turns the player
 * setting off before it releases the shared player.
 */
package equalizer.preset;

import com.prisario.equalizer.entity.Effect;

import java.util.HashMap;

import effects.EffectNames;

import app.player.PlayerSettings;
import player.EqualizerPlayer;

import app.ids.MediaIds;

public abstract class EqualizerConfig {
    public static boolean enabled = true;
    /**
     * Four preset id tables, 23, 6, 11 and 1 entries long, set only in the static block below.
     */
    public static final int[] primaryPresetIds;
    public static final int[] secondaryPresetIds;
    public static final int[] tertiaryPresetIds;
    public static final int[] quaternaryPresetIds;
    public static final HashMap<String, Integer> effectIdByName;

    public static boolean isEnabled() {
        return true;
    }

    /**
     * Returns the first primary id for id 0, for effects that are not presets, and for preset
     * names absent from the map. For example, a preset whose name is the third primary name gets
     * primaryPresetIds[2].
     */
    public static int getEffectResId(Effect effect) {
        if (effect.getId() == 0) {
            return primaryPresetIds[0];
        } else if (effect.isPreset()) {
            Integer id = effectIdByName.get(effect.getName());
            return id != null ? id : primaryPresetIds[0];
        } else {
            return primaryPresetIds[0];
        }
    }

    public static String getContactAddress() {
        return "support@app.example";
    }

    public static void releaseEqualizer() {
        PlayerSettings.setEnabled(false);
        EqualizerPlayer.getInstance().release();
    }

    static {
        primaryPresetIds = new int[]{MediaIds.preset_primary_0, MediaIds.preset_primary_1, MediaIds.preset_primary_2, MediaIds.preset_primary_3, MediaIds.preset_primary_4, MediaIds.preset_primary_5, MediaIds.preset_primary_6, MediaIds.preset_primary_7, MediaIds.preset_primary_8, MediaIds.preset_primary_9, MediaIds.preset_primary_10, MediaIds.preset_primary_11, MediaIds.preset_primary_12, MediaIds.preset_primary_13, MediaIds.preset_primary_14, MediaIds.preset_primary_15, MediaIds.preset_primary_16, MediaIds.preset_primary_17, MediaIds.preset_primary_18, MediaIds.preset_primary_19, MediaIds.preset_primary_20, MediaIds.preset_primary_21, MediaIds.preset_primary_22};
        secondaryPresetIds = new int[]{MediaIds.preset_secondary_0, MediaIds.preset_secondary_1, MediaIds.preset_secondary_2, MediaIds.preset_secondary_3, MediaIds.preset_secondary_4, MediaIds.preset_secondary_5};
        tertiaryPresetIds = new int[]{MediaIds.preset_tertiary_0, MediaIds.preset_tertiary_1, MediaIds.preset_tertiary_2, MediaIds.preset_tertiary_3, MediaIds.preset_tertiary_4, MediaIds.preset_tertiary_5, MediaIds.preset_tertiary_6, MediaIds.preset_tertiary_7, MediaIds.preset_tertiary_8, MediaIds.preset_tertiary_9, MediaIds.preset_tertiary_10};
        quaternaryPresetIds = new int[]{MediaIds.preset_quaternary_0};
        // 41 names in total go into a map sized for 50. Each name list must be at least as long as
        // its id array, or the index throws during class initialization. A name repeated across
        // lists keeps the id from the later loop.
        effectIdByName = new HashMap<>(50);
        // Map each effect name to the image at the same position
        String[] names = EffectNames.getPrimaryPresetNames();

        for (int i = 0; i < primaryPresetIds.length; ++i) {
            effectIdByName.put(names[i], primaryPresetIds[i]);
        }

        names = EffectNames.getSecondaryPresetNames();

        for (int i = 0; i < secondaryPresetIds.length; ++i) {
            effectIdByName.put(names[i], secondaryPresetIds[i]);
        }

        names = EffectNames.getTertiaryPresetNames();

        for (int i = 0; i < tertiaryPresetIds.length; ++i) {
            effectIdByName.put(names[i], tertiaryPresetIds[i]);
        }

        names = EffectNames.getQuaternaryPresetNames();

        for (int i = 0; i < quaternaryPresetIds.length; ++i) {
            effectIdByName.put(names[i], quaternaryPresetIds[i]);
        }
    }
}
