/*
 * An immutable event holding the new premium flag, fixed at construction.
 */
package event;

/** The premium state seen by the edge-lighting screen changed. */
public class VipStatusEvent {
    private final boolean vip;

    public VipStatusEvent(boolean vip) {
        this.vip = vip;
    }
}
