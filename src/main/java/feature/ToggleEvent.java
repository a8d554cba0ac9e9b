/*
 * An immutable value that FeatureToggles publishes through its LiveData, once at start and on each
 * change.
 */
package feature;

/** A feature toggle's new state. */
public class ToggleEvent {
    private final boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
