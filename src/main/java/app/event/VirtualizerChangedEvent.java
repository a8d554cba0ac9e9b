/*
 * Immutable event built only through of, carrying the virtualizer fraction just as
 * BassChangedEvent does for bass boost.
 */
package app.event;

/** Virtualizer strength as a fraction of the maximum. */
public class VirtualizerChangedEvent {
    private final float value;

    private VirtualizerChangedEvent(float value) {
        this.value = value;
    }

    public static VirtualizerChangedEvent of(float value) {
        return new VirtualizerChangedEvent(value);
    }

    public float getValue() {
        return value;
    }
}
