package app.ids;

/**
 * Two values, each set once when the class initializes. The fields are not final, so any code can
 * later overwrite them.
 */
public abstract class ThemeIds {
  public static int themeAttrA;
  public static int themeAttrB;

  static {
    themeAttrA = 0x7f01002f;
    themeAttrB = 0x7f010038;
  }
}
