/*
 * A contract an item view meets by reporting an int id through getItemId.
 */
package ui;

/**
 * An item view that single-select groups key by its id rather than its position.
 */
public interface IdItemView {
    int getItemId();
}
