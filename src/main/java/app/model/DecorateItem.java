/*
 * Immutable description of one decoration choice, holding only numbers for id, grouping and
 * resource; nothing here checks their ranges.
 */
package app.model;

/**
 * A decoration style of the edge lighting: its id (1001 is none), the tab (group) it is listed
 * under, and its drawable.
 */
public class DecorateItem {
    private final int id;
    private final int tabPosition;
    private final int drawableRes;

    public DecorateItem(int id, int tabPosition, int drawableRes) {
        this.id = id;
        this.tabPosition = tabPosition;
        this.drawableRes = drawableRes;
    }

    public int getId() {
        return id;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
