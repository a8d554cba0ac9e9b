package event;

/** Edge lighting was reset to its defaults. */
public class ResetLightingEvent {
}
