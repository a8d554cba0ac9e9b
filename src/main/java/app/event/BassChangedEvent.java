/*
 * Immutable event with a private constructor, so of is the only way to make one.
 */
package app.event;

/** Bass-boost strength as a fraction of the maximum. */
public class BassChangedEvent {
    private final float value;

    private BassChangedEvent(float value) {
        this.value = value;
    }

    public static BassChangedEvent of(float value) {
        return new BassChangedEvent(value);
    }

    public float getValue() {
        return value;
    }
}
