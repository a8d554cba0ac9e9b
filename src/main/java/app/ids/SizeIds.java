/*
 * Holds twenty-three public static int fields that one static initializer fills the first time the
 * class initializes: thirteen from fixed hexadecimal literals and ten copied from same-named
 * R.dimen fields. The fields are not final, so other code may reassign them after initialization.
 */
package app.ids;

import app.equalizer.R;

/**
 * The sizeId values rise in declaration order with gaps. Only neighbours such as sizeIdD and
 * sizeIdE, or sizeIdF to sizeIdH, differ by one.
 */
public abstract class SizeIds {
  public static int sizeIdA;
  public static int sizeIdB;
  public static int sizeIdC;
  public static int sizeIdD;
  public static int sizeIdE;
  public static int sizeIdF;
  public static int sizeIdG;
  public static int sizeIdH;
  public static int sizeIdI;
  public static int sizeIdJ;
  public static int sizeIdK;
  public static int sizeIdL;
  public static int sizeIdM;
  public static int dialogTopMargin;
  public static int dialogButtonSize;
  public static int floatingDialogWidth;
  public static int floatingDialogHeight;
  public static int musicPlayerItemHeight;
  public static int guideMarginDefault;
  public static int guideMarginWithAd;
  public static int cornerRadius;
  public static int strokeWidth;
  public static int circleShaderPathSize;

  static {
    // The literals must stay ascending to keep the documented order. For example, sizeIdC at
    // 0x7f070090 to sizeIdD at 0x7f0700d7 is a gap of 71.
    sizeIdA = 0x7f070060;
    sizeIdB = 0x7f070064;
    sizeIdC = 0x7f070090;
    sizeIdD = 0x7f0700d7;
    sizeIdE = 0x7f0700d8;
    sizeIdF = 0x7f0700e9;
    sizeIdG = 0x7f0700ea;
    sizeIdH = 0x7f0700eb;
    sizeIdI = 0x7f070150;
    sizeIdJ = 0x7f07029d;
    sizeIdK = 0x7f07054e;
    sizeIdL = 0x7f0708af;
    sizeIdM = 0x7f0708b0;
    // From here on, each field takes the value of the matching R.dimen field instead of a literal.
    dialogTopMargin = R.dimen.dialogTopMargin;
    dialogButtonSize = R.dimen.dialogButtonSize;
    floatingDialogWidth = R.dimen.floatingDialogWidth;
    floatingDialogHeight = R.dimen.floatingDialogHeight;
    musicPlayerItemHeight = R.dimen.musicPlayerItemHeight;
    guideMarginDefault = R.dimen.guideMarginDefault;
    guideMarginWithAd = R.dimen.guideMarginWithAd;
    cornerRadius = R.dimen.cornerRadius;
    strokeWidth = R.dimen.strokeWidth;
    circleShaderPathSize = R.dimen.circleShaderPathSize;
  }
}
