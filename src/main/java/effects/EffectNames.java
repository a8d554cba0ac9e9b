/*
 * Supplies the fixed arrays of preset name keys that EqualizerPlayer joins into its effect list.
 * Each call builds a new array, so callers may change it freely. EqualizerPlayer uses the primary
 * list's first entry only as the custom effect's name. It appends the rest of the primary list,
 * then the tertiary and quaternary lists, in that order.
 */
package effects;

/**
 * Preset names, the keys Effect.getDisplayName translates. The primary list starts with the
 * user-defined entry; the secondary list names the reverb presets.
 */
public abstract class EffectNames {
    public static String[] getPrimaryPresetNames() {
        return new String[]{"zenlelor_effect_user_defined", "effect_Normal", "effect_Classical", "effect_Dance",
                "effect_Straightness", "effect_Folk", "effect_Heavy_Metal", "effect_Hip_Hop", "effect_Jazz",
                "effect_Pop", "effect_Rock", "effect_Acoustic", "effect_Bass_Boost", "effect_TrebleBoost",
                "effect_Vocal_Boost", "effect_HeadPhone", "effect_Deep", "effect_Electronic", "effect_Latin",
                "effect_Loud", "effect_Lounge", "effect_Piano", "effect_RB"};
    }

    public static String[] getSecondaryPresetNames() {
        return new String[]{"equalizer_reverb_small_room", "equalizer_reverb_middle_room", "equalizer_reverb_large_room",
                "equalizer_reverb_middle_hall", "equalizer_reverb_large_hall", "equalizer_reverb_plate"};
    }

    /**
     * These names follow the primary ones in EqualizerPlayer's list, so a name's position here
     * sets which PRESET_BANDS row it gets.
     */
    public static String[] getTertiaryPresetNames() {
        return new String[]{"effect_Gather", "effect_Rap", "effect_Enhance", "effect_ACG", "effect_Slow",
                "effect_Flow_Bass", "effect_Electronic_Bass", "effect_DJ", "effect_Live", "effect_Vocals", "effect_Country"};
    }

    public static String[] getQuaternaryPresetNames() {
        return new String[]{"effect_Blues"};
    }
}
