/*
 * Holds the full-screen native ad layout id as a mutable static int copied from R when the class
 * loads.
 */
package app.resources2;

import app.equalizer.R;

/**
 * Android resource identifiers.
 */
public abstract class ResLayouts {

	public static int fullNativeAd = R.layout.full_native_ad;

}
