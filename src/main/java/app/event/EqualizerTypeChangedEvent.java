/*
 * Holds the new type number given at construction.
 */
package app.event;

/** The band layout (equalizer type) changed. */
public class EqualizerTypeChangedEvent {
    private final int type;

    public EqualizerTypeChangedEvent(int type) {
        this.type = type;
    }
}
