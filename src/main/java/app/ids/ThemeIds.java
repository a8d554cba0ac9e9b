package app.ids;

import app.equalizer.R;

/**
 * Values, each set once when the class initializes. The fields are not final, so any code can
 * later overwrite them.
 */
public abstract class ThemeIds {
  public static int themeAttrA;
  public static int themeAttrB;
  public static int scale;
  public static int welcomeEnter;

  static {
    themeAttrA = 0x7f01002f;
    themeAttrB = 0x7f010038;
    scale = R.anim.scale;
    welcomeEnter = R.anim.welcome_enter;
  }
}
