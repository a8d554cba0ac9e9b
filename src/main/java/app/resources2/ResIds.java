/*
 * Exposes two view ids from the ad layouts as mutable static ints copied from R when the class
 * loads.
 */
package app.resources2;

import app.equalizer.R;

/**
 * Android resource identifiers.
 */
public abstract class ResIds {

	public static int adClose = R.id.adClose;
	public static int adsContainer = R.id.adsContainer;

}
