/*
 * Collects refresh flags through chained withFlags calls. Each getInstance returns a fresh object,
 * so flags never carry over from one command to the next.
 */
package app.model;

/**
 * What a state change must refresh, as flags read by EqualizerPlayer.dispatchUpdate.
 */
public class UpdateCommand {
    /** The current effect changed: save it, refresh the notification and widgets, tell screens. */
    public static final int FLAG_EFFECT = 32;
    private int flags;

    public static UpdateCommand getInstance() {
        return new UpdateCommand();
    }

    public UpdateCommand withFlags(int flags) {
        // ORs into the existing flags, so repeated calls add up; for example, withFlags(32) then
        // withFlags(1) gives 33.
        this.flags |= flags;
        return this;
    }

    public boolean hasFlag(int flag) {
        // True if any bit of flag is set, not only when all of them are.
        return (flags & flag) != 0;
    }
}
