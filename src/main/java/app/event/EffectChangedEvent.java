/*
 * Immutable event made only through of; subscribers read the effect and three flags to choose
 * between redrawing always, redrawing only on an index change, and also updating the band levels.
 */
package app.event;

import com.prisario.equalizer.entity.Effect;

/**
 * The current effect changed. forceUpdate redraws its name and icon even when the index is the
 * same; bandsChanged means its bands were applied too.
 */
public class EffectChangedEvent {
    private final Effect effect;
    private final boolean forceUpdate;
    private final boolean bandsChanged;
    private final boolean updateIfChanged;
    private final int source;

    private EffectChangedEvent(Effect effect, boolean forceUpdate, boolean bandsChanged, boolean updateIfChanged, int source) {
        this.effect = effect;
        this.forceUpdate = forceUpdate;
        this.bandsChanged = bandsChanged;
        this.updateIfChanged = updateIfChanged;
        this.source = source;
    }

    /**
     * The three booleans sit side by side, so swapped arguments still compile; keep the order
     * forceUpdate, bandsChanged, updateIfChanged.
     */
    public static EffectChangedEvent of(Effect effect, boolean forceUpdate, boolean bandsChanged, boolean updateIfChanged, int source) {
        return new EffectChangedEvent(effect, forceUpdate, bandsChanged, updateIfChanged, source);
    }

    public Effect getEffect() {
        return effect;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isBandsChanged() {
        return bandsChanged;
    }

    /** Redraw only when the effect index differs from the last one shown. */
    public boolean isUpdateIfChanged() {
        return updateIfChanged;
    }
}
