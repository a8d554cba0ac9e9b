package app.ids;

/**
 * Same layout as IdResources, but every value shares the top half 0x7F0C. The field name is the
 * hexadecimal spelling of the value, and fields are sorted ascending with gaps where no field
 * exists.
 */
public abstract class LayoutResources {
	
    /**
     * Worked example: 0x7F0C0000 = 2131492864, and 0x1D = 29, so the value is 2131492893.
     */
    public static int LAYOUT_7F0C001D = 2131492893;
    public static int LAYOUT_7F0C001E = 2131492894;
    public static int LAYOUT_7F0C001F = 2131492895;
    public static int LAYOUT_7F0C0020 = 2131492896;
    public static int LAYOUT_7F0C0022 = 2131492898;
    public static int LAYOUT_7F0C0023 = 2131492899;
    public static int LAYOUT_7F0C002B = 2131492907;
    public static int LAYOUT_7F0C002C = 2131492908;
    public static int LAYOUT_7F0C002D = 2131492909;
    public static int LAYOUT_7F0C002E = 2131492910;
    public static int LAYOUT_7F0C002F = 2131492911;
    public static int LAYOUT_7F0C0030 = 2131492912;
    public static int LAYOUT_7F0C0031 = 2131492913;
    public static int LAYOUT_7F0C0032 = 2131492914;
    public static int LAYOUT_7F0C0033 = 2131492915;
    public static int LAYOUT_7F0C0035 = 2131492917;
    public static int LAYOUT_7F0C0036 = 2131492918;
    public static int LAYOUT_7F0C0037 = 2131492919;
    public static int LAYOUT_7F0C0038 = 2131492920;
    public static int LAYOUT_7F0C0039 = 2131492921;
    public static int LAYOUT_7F0C003A = 2131492922;
    public static int LAYOUT_7F0C003B = 2131492923;
    public static int LAYOUT_7F0C003C = 2131492924;
    public static int LAYOUT_7F0C003D = 2131492925;
    public static int LAYOUT_7F0C0072 = 2131492978;
    public static int LAYOUT_7F0C0073 = 2131492979;
    public static int LAYOUT_7F0C0074 = 2131492980;
    public static int LAYOUT_7F0C0075 = 2131492981;
    public static int LAYOUT_7F0C0076 = 2131492982;
    public static int LAYOUT_7F0C0077 = 2131492983;
    public static int LAYOUT_7F0C0078 = 2131492984;
    public static int LAYOUT_7F0C007A = 2131492986;
    public static int LAYOUT_7F0C007B = 2131492987;
    public static int LAYOUT_7F0C007C = 2131492988;
    public static int LAYOUT_7F0C007D = 2131492989;
    public static int LAYOUT_7F0C007E = 2131492990;
    public static int LAYOUT_7F0C007F = 2131492991;
    public static int LAYOUT_7F0C0081 = 2131492993;
    public static int LAYOUT_7F0C0082 = 2131492994;
    public static int LAYOUT_7F0C0083 = 2131492995;
    public static int LAYOUT_7F0C0084 = 2131492996;
    public static int LAYOUT_7F0C0085 = 2131492997;
    public static int LAYOUT_7F0C0086 = 2131492998;
    public static int LAYOUT_7F0C0087 = 2131492999;
    public static int LAYOUT_7F0C0088 = 2131493000;
    public static int LAYOUT_7F0C0089 = 2131493001;
    public static int LAYOUT_7F0C008A = 2131493002;
    public static int LAYOUT_7F0C008C = 2131493004;
    public static int LAYOUT_7F0C008D = 2131493005;
    public static int LAYOUT_7F0C008E = 2131493006;
    public static int LAYOUT_7F0C008F = 2131493007;
    public static int LAYOUT_7F0C0090 = 2131493008;
    public static int LAYOUT_7F0C0091 = 2131493009;
    public static int LAYOUT_7F0C0092 = 2131493010;
    public static int LAYOUT_7F0C009A = 2131493018;
    public static int LAYOUT_7F0C009B = 2131493019;
    public static int LAYOUT_7F0C009C = 2131493020;
    public static int LAYOUT_7F0C009D = 2131493021;
    public static int LAYOUT_7F0C009E = 2131493022;
    public static int LAYOUT_7F0C009F = 2131493023;
    public static int LAYOUT_7F0C00A4 = 2131493028;
    public static int LAYOUT_7F0C00A5 = 2131493029;
    public static int LAYOUT_7F0C00A6 = 2131493030;
    public static int LAYOUT_7F0C00A8 = 2131493032;
    public static int LAYOUT_7F0C00A9 = 2131493033;
    public static int LAYOUT_7F0C00AA = 2131493034;
    public static int LAYOUT_7F0C00AB = 2131493035;
    public static int LAYOUT_7F0C00AC = 2131493036;
    public static int LAYOUT_7F0C00AD = 2131493037;
    public static int LAYOUT_7F0C00AE = 2131493038;
    public static int LAYOUT_7F0C00AF = 2131493039;
    public static int LAYOUT_7F0C00B0 = 2131493040;
    public static int LAYOUT_7F0C00B8 = 2131493048;
    public static int LAYOUT_7F0C00B9 = 2131493049;
    public static int LAYOUT_7F0C00BA = 2131493050;
    public static int LAYOUT_7F0C00BB = 2131493051;
    public static int LAYOUT_7F0C00BC = 2131493052;
    public static int LAYOUT_7F0C00BD = 2131493053;
    public static int LAYOUT_7F0C00BE = 2131493054;
    public static int LAYOUT_7F0C00BF = 2131493055;
    public static int LAYOUT_7F0C00C0 = 2131493056;
    public static int LAYOUT_7F0C00C3 = 2131493059;
    public static int LAYOUT_7F0C00C4 = 2131493060;
    public static int LAYOUT_7F0C00C5 = 2131493061;
    public static int LAYOUT_7F0C00C7 = 2131493063;
    public static int LAYOUT_7F0C00C8 = 2131493064;
    public static int LAYOUT_7F0C00C9 = 2131493065;
    public static int LAYOUT_7F0C00CA = 2131493066;
    public static int LAYOUT_7F0C00CB = 2131493067;
    public static int LAYOUT_7F0C00FB = 2131493115;
    public static int LAYOUT_7F0C00FC = 2131493116;
    public static int LAYOUT_7F0C00FD = 2131493117;
    public static int LAYOUT_7F0C00FE = 2131493118;
    public static int LAYOUT_7F0C00FF = 2131493119;
    /**
     * Worked example at the carry: 0x100 = 256, so 2131492864 + 256 = 2131493120.
     */
    public static int LAYOUT_7F0C0100 = 2131493120;
    public static int LAYOUT_7F0C0101 = 2131493121;
    public static int LAYOUT_7F0C0102 = 2131493122;
    public static int LAYOUT_7F0C0103 = 2131493123;
    public static int LAYOUT_7F0C0104 = 2131493124;
    public static int LAYOUT_7F0C0105 = 2131493125;
    public static int LAYOUT_7F0C0106 = 2131493126;
    public static int LAYOUT_7F0C0107 = 2131493127;
    public static int LAYOUT_7F0C0108 = 2131493128;
    public static int LAYOUT_7F0C010A = 2131493130;
    public static int LAYOUT_7F0C011F = 2131493151;
    public static int LAYOUT_7F0C0120 = 2131493152;
    public static int LAYOUT_7F0C0121 = 2131493153;
    public static int LAYOUT_7F0C0122 = 2131493154;
    public static int LAYOUT_7F0C0123 = 2131493155;
}
