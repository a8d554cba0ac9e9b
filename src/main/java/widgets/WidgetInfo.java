/*
 * Immutable record of one widget entry: a raw receiver Class, a title String and two ints, all set
 * once by the constructor and only read back through getters, with no checks on null or range.
 */
package widgets;

/**
 * One pinnable widget: its provider, size title, name and preview image.
 */
public class WidgetInfo {
    private final Class receiverClass;
    private final String title;
    private final int summaryRes;
    private final int iconRes;

    public WidgetInfo(Class receiverClass, String title, int summaryRes, int iconRes) {
        this.receiverClass = receiverClass;
        this.title = title;
        this.summaryRes = summaryRes;
        this.iconRes = iconRes;
    }

    public Class getReceiverClass() {
        return receiverClass;
    }

    public String getTitle() {
        return title;
    }

    public int getSummaryRes() {
        return summaryRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
