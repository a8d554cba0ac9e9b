package app.event;

/** The user chose another music player. */
public class PlayerChangedEvent {
}
