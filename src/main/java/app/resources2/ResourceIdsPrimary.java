/*
 * Holds public static int resource identifiers that other code reads by field name. Each value is
 * the decimal form of the hex number at the end of the field's name, and all of them fall in the
 * 0x7f11xxxx range. The class is abstract and has no methods, so it is never instantiated; only
 * its static fields are used. The fields are not final, so they are not compile-time constants:
 * readers fetch the current value at run time, a switch label cannot use them, and any assignment
 * to one is seen by every later reader. Declaration order and the blank-line grouping do not
 * affect the values.
 */
package app.resources2;

/**
 * Android resource identifiers.
 */
public abstract class ResourceIdsPrimary {

	/**
	 * Each group takes one id from several ascending runs that are 52 (0x34) apart. Here
	 * 0x7f1101b3 is 2131820979, and adding 52 gives 2131821031 for 0x7f1101e7, then 2131821083 and
	 * 2131821135.
	 */
	public static int resource7f1101b3 = 2131820979;
	public static int resource7f1101e7 = 2131821031;
	public static int resource7f11021b = 2131821083;
	public static int resource7f11024f = 2131821135;

	/**
	 * Moving to the next group raises every column by one, so 0x7f1101b4 is 2131820979 + 1 =
	 * 2131820980. Any value can be checked by adding the hex digits after 0x7f11 to 2131820544,
	 * which is 0x7f110000 in decimal.
	 */
	public static int resource7f1101b4 = 2131820980;
	public static int resource7f1101e8 = 2131821032;
	public static int resource7f11021c = 2131821084;
	public static int resource7f110250 = 2131821136;

	public static int resource7f1101b5 = 2131820981;
	public static int resource7f1101e9 = 2131821033;
	public static int resource7f11021d = 2131821085;
	public static int resource7f110251 = 2131821137;

	public static int resource7f1101b6 = 2131820982;
	public static int resource7f1101ea = 2131821034;
	public static int resource7f11021e = 2131821086;
	public static int resource7f110252 = 2131821138;

	public static int resource7f1101b7 = 2131820983;
	public static int resource7f1101eb = 2131821035;
	public static int resource7f11021f = 2131821087;
	public static int resource7f110253 = 2131821139;

	public static int resource7f1101b8 = 2131820984;
	public static int resource7f1101ec = 2131821036;
	public static int resource7f110220 = 2131821088;
	public static int resource7f110254 = 2131821140;

	public static int resource7f1101b9 = 2131820985;
	public static int resource7f1101ed = 2131821037;
	public static int resource7f110221 = 2131821089;
	public static int resource7f110255 = 2131821141;

	public static int resource7f1101ba = 2131820986;
	public static int resource7f1101ee = 2131821038;
	public static int resource7f110222 = 2131821090;
	public static int resource7f110256 = 2131821142;

	public static int resource7f1101bb = 2131820987;
	public static int resource7f1101ef = 2131821039;
	public static int resource7f110223 = 2131821091;
	public static int resource7f110257 = 2131821143;

	/**
	 * The columns keep stepping by one per group. For example, 0x7f1101bc is 2131820544 + 444 =
	 * 2131820988, and 0x7f1101f0 is that plus 52, giving 2131821040.
	 */
	public static int resource7f1101bc = 2131820988;
	public static int resource7f1101f0 = 2131821040;
	public static int resource7f110224 = 2131821092;
	public static int resource7f110258 = 2131821144;

	public static int resource7f1101bd = 2131820989;
	public static int resource7f1101f1 = 2131821041;
	public static int resource7f110225 = 2131821093;
	public static int resource7f110259 = 2131821145;

	public static int resource7f1101be = 2131820990;
	public static int resource7f1101f2 = 2131821042;
	public static int resource7f110226 = 2131821094;
	public static int resource7f11025a = 2131821146;

	public static int resource7f1101bf = 2131820991;
	public static int resource7f1101f3 = 2131821043;
	public static int resource7f110227 = 2131821095;
	public static int resource7f11025b = 2131821147;

	public static int resource7f1101c0 = 2131820992;
	public static int resource7f1101f4 = 2131821044;
	public static int resource7f110228 = 2131821096;
	public static int resource7f11025c = 2131821148;

	public static int resource7f1101c1 = 2131820993;
	public static int resource7f1101f5 = 2131821045;
	public static int resource7f110229 = 2131821097;
	public static int resource7f11025d = 2131821149;

	public static int resource7f1101c2 = 2131820994;
	public static int resource7f1101f6 = 2131821046;
	public static int resource7f11022a = 2131821098;
	public static int resource7f11025e = 2131821150;

	public static int resource7f1101c3 = 2131820995;
	public static int resource7f1101f7 = 2131821047;
	public static int resource7f11022b = 2131821099;
	public static int resource7f11025f = 2131821151;

	public static int resource7f1101c4 = 2131820996;
	public static int resource7f1101f8 = 2131821048;
	public static int resource7f11022c = 2131821100;
	public static int resource7f110260 = 2131821152;

	/**
	 * The rule holds midway through the run: for 0x7f1101c5 the offset is 0x1c5 = 453, so the
	 * value is 2131820544 + 453 = 2131820997.
	 */
	public static int resource7f1101c5 = 2131820997;
	public static int resource7f1101f9 = 2131821049;
	public static int resource7f11022d = 2131821101;
	public static int resource7f110261 = 2131821153;

	public static int resource7f1101c6 = 2131820998;
	public static int resource7f1101fa = 2131821050;
	public static int resource7f11022e = 2131821102;
	public static int resource7f110262 = 2131821154;

	public static int resource7f1101c7 = 2131820999;
	public static int resource7f1101fb = 2131821051;
	public static int resource7f11022f = 2131821103;
	public static int resource7f110263 = 2131821155;

	public static int resource7f1101c8 = 2131821000;
	public static int resource7f1101fc = 2131821052;
	public static int resource7f110230 = 2131821104;
	public static int resource7f110264 = 2131821156;

	public static int resource7f1101c9 = 2131821001;
	public static int resource7f1101fd = 2131821053;
	public static int resource7f110231 = 2131821105;
	public static int resource7f110265 = 2131821157;

	public static int resource7f1101ca = 2131821002;
	public static int resource7f1101fe = 2131821054;
	public static int resource7f110232 = 2131821106;
	public static int resource7f110266 = 2131821158;

	public static int resource7f1101cb = 2131821003;
	public static int resource7f1101ff = 2131821055;
	public static int resource7f110233 = 2131821107;
	public static int resource7f110267 = 2131821159;

	/**
	 * The first column ends at 0x7f1101cc (2131821004). The second column crosses from 0x7f1101ff
	 * to 0x7f110200 here, which in decimal is simply 2131821055 + 1 = 2131821056.
	 */
	public static int resource7f1101cc = 2131821004;
	public static int resource7f110200 = 2131821056;
	public static int resource7f110234 = 2131821108;
	public static int resource7f110268 = 2131821160;

	/**
	 * From this group on, each group leads with a fifth field whose id is lower and not adjacent
	 * to the others. For example, 0x7f110023 is 2131820544 + 35 = 2131820579, well below the
	 * 0x7f1101xx run, so gaps between ids are expected.
	 */
	public static int resource7f110023 = 2131820579;
	public static int resource7f1101cd = 2131821005;
	public static int resource7f110201 = 2131821057;
	public static int resource7f110235 = 2131821109;
	public static int resource7f110269 = 2131821161;

	public static int resource7f110024 = 2131820580;
	public static int resource7f1101ce = 2131821006;
	public static int resource7f110202 = 2131821058;
	public static int resource7f110236 = 2131821110;
	public static int resource7f11026a = 2131821162;

	public static int resource7f11003b = 2131820603;
	public static int resource7f1101cf = 2131821007;
	public static int resource7f110203 = 2131821059;
	public static int resource7f110237 = 2131821111;
	public static int resource7f11026b = 2131821163;

	public static int resource7f110040 = 2131820608;
	public static int resource7f1101d0 = 2131821008;
	public static int resource7f110204 = 2131821060;
	public static int resource7f110238 = 2131821112;
	public static int resource7f11026c = 2131821164;

	/**
	 * The leading column jumps from 0x7f110040 to 0x7f11019d (2131820957). The last column here,
	 * 0x7f110270 (2131821168), skips 0x7f11026d through 0x7f11026f, which no field in this class
	 * holds.
	 */
	public static int resource7f11019d = 2131820957;
	public static int resource7f1101d1 = 2131821009;
	public static int resource7f110205 = 2131821061;
	public static int resource7f110239 = 2131821113;
	public static int resource7f110270 = 2131821168;

	public static int resource7f11019e = 2131820958;
	public static int resource7f1101d2 = 2131821010;
	public static int resource7f110206 = 2131821062;
	public static int resource7f11023a = 2131821114;
	public static int resource7f110272 = 2131821170;

	public static int resource7f11019f = 2131820959;
	public static int resource7f1101d3 = 2131821011;
	public static int resource7f110207 = 2131821063;
	public static int resource7f11023b = 2131821115;
	/**
	 * The last column now grows by more than one per group: 0x7f11027a is 2131820544 + 634 =
	 * 2131821178, and 0x7f110280 in the next group is 2131821184.
	 */
	public static int resource7f11027a = 2131821178;

	public static int resource7f1101a0 = 2131820960;
	public static int resource7f1101d4 = 2131821012;
	public static int resource7f110208 = 2131821064;
	public static int resource7f11023c = 2131821116;
	public static int resource7f110280 = 2131821184;

	public static int resource7f1101a1 = 2131820961;
	public static int resource7f1101d5 = 2131821013;
	public static int resource7f110209 = 2131821065;
	public static int resource7f11023d = 2131821117;
	public static int resource7f110281 = 2131821185;

	/**
	 * Groups go back to four fields here. Their first column restarts at 0x7f1101a2 (2131820962),
	 * continuing from 0x7f1101a0 and 0x7f1101a1 in the groups above, so sorted order and
	 * declaration order differ.
	 */
	public static int resource7f1101a2 = 2131820962;
	public static int resource7f1101d6 = 2131821014;
	public static int resource7f11020a = 2131821066;
	public static int resource7f11023e = 2131821118;

	public static int resource7f1101a3 = 2131820963;
	public static int resource7f1101d7 = 2131821015;
	public static int resource7f11020b = 2131821067;
	public static int resource7f11023f = 2131821119;

	public static int resource7f1101a4 = 2131820964;
	public static int resource7f1101d8 = 2131821016;
	public static int resource7f11020c = 2131821068;
	public static int resource7f110240 = 2131821120;

	public static int resource7f1101a5 = 2131820965;
	public static int resource7f1101d9 = 2131821017;
	public static int resource7f11020d = 2131821069;
	public static int resource7f110241 = 2131821121;

	public static int resource7f1101a6 = 2131820966;
	public static int resource7f1101da = 2131821018;
	public static int resource7f11020e = 2131821070;
	public static int resource7f110242 = 2131821122;

	public static int resource7f1101a7 = 2131820967;
	public static int resource7f1101db = 2131821019;
	public static int resource7f11020f = 2131821071;
	public static int resource7f110243 = 2131821123;

	public static int resource7f1101a8 = 2131820968;
	public static int resource7f1101dc = 2131821020;
	public static int resource7f110210 = 2131821072;
	public static int resource7f110244 = 2131821124;

	public static int resource7f1101a9 = 2131820969;
	public static int resource7f1101dd = 2131821021;
	public static int resource7f110211 = 2131821073;
	public static int resource7f110245 = 2131821125;

	public static int resource7f1101aa = 2131820970;
	public static int resource7f1101de = 2131821022;
	public static int resource7f110212 = 2131821074;
	public static int resource7f110246 = 2131821126;

	public static int resource7f1101ab = 2131820971;
	public static int resource7f1101df = 2131821023;
	public static int resource7f110213 = 2131821075;
	public static int resource7f110247 = 2131821127;

	public static int resource7f1101ac = 2131820972;
	public static int resource7f1101e0 = 2131821024;
	public static int resource7f110214 = 2131821076;
	public static int resource7f110248 = 2131821128;

	public static int resource7f1101ad = 2131820973;
	public static int resource7f1101e1 = 2131821025;
	public static int resource7f110215 = 2131821077;
	public static int resource7f110249 = 2131821129;

	public static int resource7f1101ae = 2131820974;
	public static int resource7f1101e2 = 2131821026;
	public static int resource7f110216 = 2131821078;
	public static int resource7f11024a = 2131821130;

	public static int resource7f1101af = 2131820975;
	public static int resource7f1101e3 = 2131821027;
	public static int resource7f110217 = 2131821079;
	public static int resource7f11024b = 2131821131;

	public static int resource7f1101b0 = 2131820976;
	public static int resource7f1101e4 = 2131821028;
	public static int resource7f110218 = 2131821080;
	public static int resource7f11024c = 2131821132;

	public static int resource7f1101b1 = 2131820977;
	public static int resource7f1101e5 = 2131821029;
	public static int resource7f110219 = 2131821081;
	public static int resource7f11024d = 2131821133;

	/**
	 * The run ends at 0x7f1101b2 (2131820978), one below the 0x7f1101b3 of the first group. Taken
	 * across all columns, every id from 0x7f11019d through 0x7f11026c appears once in this class.
	 */
	public static int resource7f1101b2 = 2131820978;
	/**
	 * Within a group, each field is 52 above the one before it. For example, 0x7f1101e6 is
	 * 2131820978 + 52 = 2131821030, and the 0x7f11024e two fields later is 2131821134, just before
	 * the 0x7f11024f that opens the first group's last column.
	 */
	public static int resource7f1101e6 = 2131821030;
	public static int resource7f11021a = 2131821082;
	public static int resource7f11024e = 2131821134;

}
