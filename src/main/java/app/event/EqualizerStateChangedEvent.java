/*
 * Stateless event; create returns a new instance for each change.
 */
package app.event;

/** The equalizer was turned on or off; subscribers read the state from the player. */
public class EqualizerStateChangedEvent {

    public static EqualizerStateChangedEvent create() {
        return new EqualizerStateChangedEvent();
    }
}
