/*
 * Carries the effect list as it was at the change; EqualizerPlayer always passes a fresh copy, so
 * receivers get a snapshot.
 */
package events;

import java.util.List;

/** The list of effects changed (added, renamed, removed or reordered). */
public class EffectListChangedEvent {
    private final List effects;

    public EffectListChangedEvent(List effects) {
        this.effects = effects;
    }

    public List getEffects() {
        return effects;
    }
}
