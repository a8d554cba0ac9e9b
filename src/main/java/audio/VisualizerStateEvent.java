/*
 * An immutable event carrying one flag; of is the only way to build it, since the constructor is
 * private.
 */
package audio;

/** The visualizer was switched on or off. */
public class VisualizerStateEvent {
    private final boolean enabled;

    private VisualizerStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public static VisualizerStateEvent of(boolean enabled) {
        return new VisualizerStateEvent(enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
