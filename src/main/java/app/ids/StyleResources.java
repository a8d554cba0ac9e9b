package app.ids;

import app.equalizer.R;

/**
 * Non-final fields; the two STYLE_ values share the top half 0x7F12.
 */
public abstract class StyleResources {
	
    /**
     * 0x7F120000 = 2131886080, and 0xFD = 253, so the value is 2131886333.
     */
    public static int STYLE_7F1200FD = 2131886333;
    /**
     * 0x2EC = 748, so 2131886080 + 748 = 2131886828.
     */
    public static int STYLE_7F1202EC = 2131886828;
    public static int floatingDialog = R.style.floatingDialog;
    public static int popupAnimation = R.style.popupAnimation;
}
