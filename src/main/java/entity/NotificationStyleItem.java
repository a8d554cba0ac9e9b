/*
 * An immutable pair that ties a notification style's id to the drawable resource shown as its
 * preview.
 */
package entity;

/**
 * One notification style row: the style id stored as the notify style, and its preview image.
 */
public class NotificationStyleItem {
    public final int id;
    public final int iconRes;

    public NotificationStyleItem(int id, int iconRes) {
        this.id = id;
        this.iconRes = iconRes;
    }
}
