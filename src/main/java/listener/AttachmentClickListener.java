package listener;

import app.listener.OnItemClickListener;

/** Hears taps on the feedback screen's attachment items (the item is the attachment's Uri). */
public interface AttachmentClickListener extends OnItemClickListener {
}
