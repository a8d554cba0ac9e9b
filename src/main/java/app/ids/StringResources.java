package app.ids;

/**
 * Every value here shares the top half 0x7F11. Each name ends in the hexadecimal spelling of its
 * value, and fields run ascending without duplicates. As with the other classes, the fields are
 * non-final, so they are read at run time and may be reassigned by any code.
 */
public abstract class StringResources {
	
    /**
     * Worked example: 0x7F110000 = 2131820544, and 0x43 = 67, so the value is 2131820611.
     */
    public static int STRING_7F110043 = 2131820611;
    public static int STRING_7F110047 = 2131820615;
    public static int STRING_7F110048 = 2131820616;
    public static int STRING_7F110055 = 2131820629;
    public static int STRING_7F110056 = 2131820630;
    public static int STRING_7F110057 = 2131820631;
    public static int STRING_7F110058 = 2131820632;
    public static int STRING_7F110059 = 2131820633;
    public static int STRING_7F11005A = 2131820634;
    public static int STRING_7F11005B = 2131820635;
    public static int STRING_7F11005C = 2131820636;
    public static int STRING_7F11008B = 2131820683;
    public static int STRING_7F1100B3 = 2131820723;
    public static int STRING_7F1100B4 = 2131820724;
    public static int STRING_7F1100BB = 2131820731;
    public static int STRING_7F1100BC = 2131820732;
    public static int STRING_7F1100BD = 2131820733;
    public static int STRING_7F1100BE = 2131820734;
    public static int STRING_7F1100BF = 2131820735;
    public static int STRING_7F1100CA = 2131820746;
    public static int STRING_7F1100CB = 2131820747;
    public static int STRING_7F1100D5 = 2131820757;
    public static int STRING_7F1100DC = 2131820764;
    public static int STRING_7F1100DD = 2131820765;
    public static int STRING_7F1100E9 = 2131820777;
    public static int STRING_7F1100EA = 2131820778;
    public static int STRING_7F1100EB = 2131820779;
    public static int STRING_7F1100EC = 2131820780;
    public static int STRING_7F1100ED = 2131820781;
    public static int STRING_7F1100EE = 2131820782;
    public static int STRING_7F1100EF = 2131820783;
    public static int STRING_7F1100F0 = 2131820784;
    public static int STRING_7F1100F1 = 2131820785;
    public static int STRING_7F1100F2 = 2131820786;
    public static int STRING_7F1100F3 = 2131820787;
    public static int STRING_7F1100F4 = 2131820788;
    public static int STRING_7F1100F5 = 2131820789;
    public static int STRING_7F1100F6 = 2131820790;
    public static int STRING_7F1100F7 = 2131820791;
    public static int STRING_7F1100F8 = 2131820792;
    public static int STRING_7F1100F9 = 2131820793;
    public static int STRING_7F1100FA = 2131820794;
    public static int STRING_7F1100FB = 2131820795;
    public static int STRING_7F1100FC = 2131820796;
    public static int STRING_7F1100FD = 2131820797;
    public static int STRING_7F1100FE = 2131820798;
    public static int STRING_7F1100FF = 2131820799;
    /**
     * Worked example at the carry: 0x100 = 256, so 2131820544 + 256 = 2131820800.
     */
    public static int STRING_7F110100 = 2131820800;
    public static int STRING_7F110101 = 2131820801;
    public static int STRING_7F110102 = 2131820802;
    public static int STRING_7F110103 = 2131820803;
    public static int STRING_7F110104 = 2131820804;
    public static int STRING_7F110105 = 2131820805;
    public static int STRING_7F110106 = 2131820806;
    public static int STRING_7F110107 = 2131820807;
    public static int STRING_7F110108 = 2131820808;
    public static int STRING_7F110109 = 2131820809;
    public static int STRING_7F11010A = 2131820810;
    public static int STRING_7F11011C = 2131820828;
    public static int STRING_7F110121 = 2131820833;
    public static int STRING_7F110122 = 2131820834;
    public static int STRING_7F110125 = 2131820837;
    public static int STRING_7F110129 = 2131820841;
    public static int STRING_7F11012A = 2131820842;
    public static int STRING_7F11012B = 2131820843;
    public static int STRING_7F11012C = 2131820844;
    public static int STRING_7F11012D = 2131820845;
    public static int STRING_7F11012E = 2131820846;
    public static int STRING_7F110135 = 2131820853;
    public static int STRING_7F110136 = 2131820854;
    public static int STRING_7F110138 = 2131820856;
    public static int STRING_7F110139 = 2131820857;
    public static int STRING_7F11013A = 2131820858;
    public static int STRING_7F11013B = 2131820859;
    public static int STRING_7F11013C = 2131820860;
    public static int STRING_7F11013E = 2131820862;
    public static int STRING_7F11013F = 2131820863;
    public static int STRING_7F110140 = 2131820864;
    public static int STRING_7F110141 = 2131820865;
    public static int STRING_7F110142 = 2131820866;
    public static int STRING_7F11014F = 2131820879;
    public static int STRING_7F110153 = 2131820883;
    public static int STRING_7F110186 = 2131820934;
    public static int STRING_7F11018A = 2131820938;
    /**
     * The jump from 0x18A to 0x295 means none of the numbers in between has a field here. Worked
     * example: 0x295 = 661, so 2131820544 + 661 = 2131821205.
     */
    public static int STRING_7F110295 = 2131821205;
    public static int STRING_7F110296 = 2131821206;
    public static int STRING_7F110297 = 2131821207;
    public static int STRING_7F110298 = 2131821208;
    public static int STRING_7F110299 = 2131821209;
    public static int STRING_7F11029A = 2131821210;
    public static int STRING_7F1102AA = 2131821226;
    public static int STRING_7F1102AD = 2131821229;
    public static int STRING_7F1102AE = 2131821230;
    public static int STRING_7F1102AF = 2131821231;
    public static int STRING_7F1102B0 = 2131821232;
    public static int STRING_7F1102B2 = 2131821234;
    public static int STRING_7F1102B7 = 2131821239;
    public static int STRING_7F1102B9 = 2131821241;
    public static int STRING_7F1102BA = 2131821242;
    public static int STRING_7F1102BB = 2131821243;
    public static int STRING_7F1102BC = 2131821244;
    public static int STRING_7F1102BD = 2131821245;
    public static int STRING_7F1102BE = 2131821246;
    public static int STRING_7F1102C2 = 2131821250;
    public static int STRING_7F1102C5 = 2131821253;
    public static int STRING_7F1102C6 = 2131821254;
    public static int STRING_7F1102F8 = 2131821304;
    public static int STRING_7F1102FE = 2131821310;
    public static int STRING_7F110301 = 2131821313;
    public static int STRING_7F110302 = 2131821314;
    public static int STRING_7F110307 = 2131821319;
    public static int STRING_7F110309 = 2131821321;
    public static int STRING_7F11030A = 2131821322;
    public static int STRING_7F110318 = 2131821336;
    public static int STRING_7F11031B = 2131821339;
    public static int STRING_7F11031F = 2131821343;
    public static int STRING_7F110327 = 2131821351;
    public static int STRING_7F110328 = 2131821352;
    public static int STRING_7F110329 = 2131821353;
    public static int STRING_7F11032A = 2131821354;
    public static int STRING_7F11032B = 2131821355;
    public static int STRING_7F110330 = 2131821360;
    public static int STRING_7F110342 = 2131821378;
    public static int STRING_7F11034B = 2131821387;
    public static int STRING_7F110361 = 2131821409;
    public static int STRING_7F110362 = 2131821410;
    public static int STRING_7F110363 = 2131821411;
    public static int STRING_7F110370 = 2131821424;
    public static int STRING_7F110382 = 2131821442;
    public static int STRING_7F110387 = 2131821447;
    public static int STRING_7F1103A1 = 2131821473;
    public static int STRING_7F1103AE = 2131821486;
    public static int STRING_7F1103AF = 2131821487;
    public static int STRING_7F110462 = 2131821666;
    public static int STRING_7F110463 = 2131821667;
    public static int STRING_7F110465 = 2131821669;
    public static int STRING_7F110470 = 2131821680;
    public static int STRING_7F110479 = 2131821689;
    public static int STRING_7F11047A = 2131821690;
    public static int STRING_7F11047B = 2131821691;
    public static int STRING_7F110481 = 2131821697;
    public static int STRING_7F110484 = 2131821700;
    public static int STRING_7F110485 = 2131821701;
    public static int STRING_7F110486 = 2131821702;
    /**
     * This is the largest value in the class: 0x487 = 1159, so 2131820544 + 1159 = 2131821703.
     */
    public static int STRING_7F110487 = 2131821703;
}
