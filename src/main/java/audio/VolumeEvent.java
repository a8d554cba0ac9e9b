/*
 * An immutable value built through of that carries volume, boost and source exactly as given.
 */
package audio;

/**
 * Volume as a fraction of the maximum, the boost above it, and a code for where the change came
 * from (the screens skip moving the control that made it).
 */
public class VolumeEvent {
    private final float volume;
    private final float boost;
    private final int source;

    private VolumeEvent(float volume, float boost, int source) {
        this.volume = volume;
        this.boost = boost;
        this.source = source;
    }

    /**
     * Values are stored as passed; nothing here clamps a volume above 1 or below 0, or checks the
     * source code.
     */
    public static VolumeEvent of(float volume, float boost, int source) {
        return new VolumeEvent(volume, boost, source);
    }

    public float getVolume() {
        return volume;
    }

    public float getBoost() {
        return boost;
    }

    public int getSource() {
        return source;
    }
}
