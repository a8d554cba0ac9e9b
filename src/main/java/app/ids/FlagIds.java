/*
 * Five public static int values, set by the static initializer the first time the class
 * initializes; two come from R.color.
 */
package app.ids;

import app.equalizer.R;

public abstract class FlagIds {
  public static int flagIdA;
  public static int flagIdB;
  public static int flagIdC;
  public static int messageColor;
  public static int titleColor;

  static {
    flagIdA = 0x7f060083;
    flagIdB = 0x7f060084;
    flagIdC = 0x7f060137;
    messageColor = R.color.messageColor;
    titleColor = R.color.titleColor;
  }
}
