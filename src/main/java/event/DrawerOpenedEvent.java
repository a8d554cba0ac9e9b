package event;

/** The main screen's drawer opened. */
public class DrawerOpenedEvent {
}
