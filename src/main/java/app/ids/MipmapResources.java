package app.ids;

import app.equalizer.R;

/**
 * Holds one MIPMAP_ field, with the top half 0x7F0D and low half 0, and the menus.
 */
public abstract class MipmapResources {
	
    /**
     * 0x7F0D0000 = 0x7F0C0000 + 0x10000 = 2131492864 + 65536 = 2131558400.
     */
    public static int MIPMAP_7F0D0000 = 2131558400;
    public static int menu_toolbar = R.menu.menu_toolbar;
    public static int notification_style = R.menu.notification_style;
    public static int widgetMenu = R.menu.widget_menu;
}
