/*
 * Holds one public static int, viewIdA, set once by the static initializer.
 */
package app.ids;

public abstract class ViewIds {
  public static int viewIdA;

  static {
    viewIdA = 0x7f030000;
  }
}
