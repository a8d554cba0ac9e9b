/*
 * An immutable event whose single flag, set at construction, gives listeners the new edge-lighting
 * state.
 */
package event;

/** Edge lighting was switched on or off. */
public class LightingEnabledEvent {
    private final boolean enabled;

    public LightingEnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
