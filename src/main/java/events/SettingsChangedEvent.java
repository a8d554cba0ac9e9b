package events;

/** A setting shown in the drawer changed. */
public class SettingsChangedEvent {
}
