/*
 * An immutable event carrying the new overlay permission state, which is fixed at construction and
 * read back by isGranted.
 */
package event;

/** The overlay permission was granted or taken away. */
public class FloatingWindowPermissionEvent {
    private final boolean granted;

    public FloatingWindowPermissionEvent(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
