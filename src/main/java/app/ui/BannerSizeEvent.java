/*
 * Carries a banner height in an object made fresh by obtain and filled through chained setHeight
 * calls; the height is 0 until it is set.
 */
package app.ui;

/** Height of the banner area, posted by EqualizerActivity when it changes. */
public class BannerSizeEvent {
    private int height;

    public static BannerSizeEvent obtain() {
        return new BannerSizeEvent();
    }

    public BannerSizeEvent setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getHeight() {
        return height;
    }
}
