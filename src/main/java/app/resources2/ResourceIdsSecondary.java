/*
 * Holds two resource identifiers, 0x7f120003 and 0x7f120004, as non-final static ints.
 */
package app.resources2;

/**
 * Android resource identifiers.
 */
public abstract class ResourceIdsSecondary {

	public static int resource7f120003 = 2131886083;
	public static int resource7f120004 = 2131886084;

}
