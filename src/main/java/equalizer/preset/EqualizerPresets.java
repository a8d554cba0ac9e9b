/*
 * Holds a fixed table of decorate effects grouped by index and turns it into DecorateItem arrays,
 * group names and group start positions for display. Rows of one group are contiguous, so
 * buildEffects and buildEffectNames both find a group boundary by comparing each row's group index
 * with the previous row's. getGroupStartIndices returns null until buildEffects has run. The file
 * also carries a separate six-entry group list and four constant int tables keyed by a leading
 * value.
 */
package equalizer.preset;

import android.content.Context;

import app.model.DecorateItem;
import app.model.EffectGroup;

import java.util.ArrayList;
import java.util.List;

import app.ids.MediaIds;
import app.ids.StringResources;

public abstract class EqualizerPresets {
    /**
     * 120 rows, grouped 0 to 4 in runs of 21, 21, 39, 21 and 18. Ids do not repeat, so
     * findEffectById has at most one match.
     */
    private static final int[][] presets;
    // Index at which each group begins, filled by buildEffects()
    private static int[] groupStartIndices;

    /**
     * Creates one DecorateItem per row in table order and, in the same pass, writes the row index
     * where each group begins; for the current table that gives {0, 21, 42, 81, 102}. The array
     * has five slots, so a table with more than five runs of group index would throw. A group that
     * reappears after a different one counts as a new run.
     */
    public static DecorateItem[] buildEffects() {
        // Allocated once and reused, so each later call overwrites the same array that
        // getGroupStartIndices handed out.
        if (groupStartIndices == null) {
            groupStartIndices = new int[5];
        }

        DecorateItem[] effects = new DecorateItem[presets.length];
        int groupIndex = 0;

        for (int i = 0; i < presets.length; ++i) {
            int[] preset = presets[i];
            // Row 0 always opens the first run, in slot 0.
            if (i == 0) {
                groupStartIndices[groupIndex] = 0;
                ++groupIndex;
            } else if (preset[1] != presets[i - 1][1]) {
                groupStartIndices[groupIndex] = i;
                ++groupIndex;
            }
            effects[i] = new DecorateItem(preset[0], preset[1], preset[2]);
        }

        return effects;
    }

    /**
     * Linear scan over the table. It builds a new DecorateItem from the matching row, or returns
     * null when no row has that id, for example 7000.
     */
    public static DecorateItem findEffectById(int effectId) {
        for (int i = 0; i < presets.length; ++i) {
            int[] preset = presets[i];
            if (preset[0] == effectId) {
                return new DecorateItem(preset[0], preset[1], preset[2]);
            }
        }

        return null;
    }

    /**
     * Returns one localized name per run of equal group index, in table order. The current table
     * gives five names, matching the five start indices from buildEffects. Needs a Context to read
     * string resources.
     */
    public static List<String> buildEffectNames(Context context) {
        List<String> names = new ArrayList<>();

        for (int i = 0; i < presets.length; ++i) {
            int[] preset = presets[i];
            if (i == 0) {
                names.add(getGroupName(context, presets[0][1]));
            } else if (preset[1] != presets[i - 1][1]) {
                names.add(getGroupName(context, preset[1]));
            }
        }

        return names;
    }

    /**
     * Built from row 0, id 1001 in group 0, as a new object on each call.
     */
    public static DecorateItem getDefaultEffect() {
        return new DecorateItem(presets[0][0], presets[0][1], presets[0][2]);
    }

    /**
     * Null until buildEffects has run. It returns the shared array itself, so writes by a caller
     * change what later callers see.
     */
    public static int[] getGroupStartIndices() {
        return groupStartIndices;
    }

    /**
     * Lists six groups, 0 to 5, independent of the table above, which uses only group indices 0 to
     * 4. Group 0 is given -1 where the others get an image resource.
     */
    public static List<EffectGroup> buildEffectGroups() {
        List<EffectGroup> groups = new ArrayList<>();
        groups.add(new EffectGroup(0, StringResources.effect_group_title_0, MediaIds.effect_group_icon_0, -1));
        groups.add(new EffectGroup(1, StringResources.effect_group_title_1, MediaIds.effect_group_icon_1, MediaIds.effect_group_image_1));
        groups.add(new EffectGroup(2, StringResources.effect_group_title_2, MediaIds.effect_group_icon_2, MediaIds.effect_group_image_2));
        groups.add(new EffectGroup(3, StringResources.effect_group_title_3, MediaIds.effect_group_icon_3, MediaIds.effect_group_image_3));
        groups.add(new EffectGroup(4, StringResources.effect_group_title_4, MediaIds.effect_group_icon_4, MediaIds.effect_group_image_4));
        groups.add(new EffectGroup(5, StringResources.effect_group_title_5, MediaIds.effect_group_icon_5, MediaIds.effect_group_image_5));
        return groups;
    }

    /**
     * Picks the string resource for a group index; 3 and any index outside 0 to 4 share the same
     * string.
     */
    private static String getGroupName(Context context, int groupIndex) {
        switch (groupIndex) {
            case 0:
                return context.getResources().getString(StringResources.decorate_group_0);
            case 1:
                return context.getResources().getString(StringResources.decorate_group_1);
            case 2:
                return context.getResources().getString(StringResources.decorate_group_2);
            case 3:
            default:
                return context.getResources().getString(StringResources.decorate_group_3);
            case 4:
                return context.getResources().getString(StringResources.decorate_group_4);
        }
    }

    /**
     * Returns a constant false.
     */
    public static boolean isEqualizerSupported() {
        return false;
    }

    static {
        // Each entry: effect id, group index, image resource
        presets = new int[][]{{1001, 0, MediaIds.decorate_1001}, {2019, 0, MediaIds.decorate_2019},
                {2011, 0, MediaIds.decorate_2011}, {2010, 0, MediaIds.decorate_2010},
                {2012, 0, MediaIds.decorate_2012}, {2013, 0, MediaIds.decorate_2013},
                {2004, 0, MediaIds.decorate_2004}, {2005, 0, MediaIds.decorate_2005},
                {2006, 0, MediaIds.decorate_2006}, {2007, 0, MediaIds.decorate_2007},
                {2008, 0, MediaIds.decorate_2008}, {2009, 0, MediaIds.decorate_2009},
                {2001, 0, MediaIds.decorate_2001}, {2002, 0, MediaIds.decorate_2002},
                {2003, 0, MediaIds.decorate_2003}, {2015, 0, MediaIds.decorate_2015},
                {2016, 0, MediaIds.decorate_2016}, {2017, 0, MediaIds.decorate_2017},
                {2018, 0, MediaIds.decorate_2018}, {2020, 0, MediaIds.decorate_2020},
                {2021, 0, MediaIds.decorate_2021},
                {3008, 1, MediaIds.decorate_3008}, {3009, 1, MediaIds.decorate_3009},
                {3001, 1, MediaIds.decorate_3001}, {3014, 1, MediaIds.decorate_3014},
                {3015, 1, MediaIds.decorate_3015}, {3019, 1, MediaIds.decorate_3019},
                {3020, 1, MediaIds.decorate_3020}, {3004, 1, MediaIds.decorate_3004},
                {3005, 1, MediaIds.decorate_3005}, {3006, 1, MediaIds.decorate_3006},
                {3007, 1, MediaIds.decorate_3007}, {3010, 1, MediaIds.decorate_3010},
                {3011, 1, MediaIds.decorate_3011}, {3002, 1, MediaIds.decorate_3002},
                {3003, 1, MediaIds.decorate_3003}, {3012, 1, MediaIds.decorate_3012},
                {3013, 1, MediaIds.decorate_3013}, {3016, 1, MediaIds.decorate_3016},
                {3017, 1, MediaIds.decorate_3017}, {3018, 1, MediaIds.decorate_3018},
                {3021, 1, MediaIds.decorate_3021},
                {4003, 2, MediaIds.decorate_4003}, {4007, 2, MediaIds.decorate_4007},
                {4008, 2, MediaIds.decorate_4008}, {4001, 2, MediaIds.decorate_4001},
                {4002, 2, MediaIds.decorate_4002}, {4019, 2, MediaIds.decorate_4019},
                {4020, 2, MediaIds.decorate_4020}, {4004, 2, MediaIds.decorate_4004},
                {4005, 2, MediaIds.decorate_4005}, {4006, 2, MediaIds.decorate_4006},
                {4009, 2, MediaIds.decorate_4009}, {4010, 2, MediaIds.decorate_4010},
                {4011, 2, MediaIds.decorate_4011}, {4012, 2, MediaIds.decorate_4012},
                {4013, 2, MediaIds.decorate_4013}, {4014, 2, MediaIds.decorate_4014},
                {4015, 2, MediaIds.decorate_4015}, {4016, 2, MediaIds.decorate_4016},
                {4017, 2, MediaIds.decorate_4017}, {4018, 2, MediaIds.decorate_4018},
                {4021, 2, MediaIds.decorate_4021}, {5007, 2, MediaIds.decorate_5007},
                {5008, 2, MediaIds.decorate_5008}, {5009, 2, MediaIds.decorate_5009},
                {4022, 2, MediaIds.decorate_4022}, {4023, 2, MediaIds.decorate_4023},
                {4024, 2, MediaIds.decorate_4024}, {5001, 2, MediaIds.decorate_5001},
                {5002, 2, MediaIds.decorate_5002}, {5003, 2, MediaIds.decorate_5003},
                {5013, 2, MediaIds.decorate_5013}, {5014, 2, MediaIds.decorate_5014},
                {5004, 2, MediaIds.decorate_5004}, {5005, 2, MediaIds.decorate_5005},
                {5006, 2, MediaIds.decorate_5006}, {5010, 2, MediaIds.decorate_5010},
                {5011, 2, MediaIds.decorate_5011}, {5012, 2, MediaIds.decorate_5012},
                {5015, 2, MediaIds.decorate_5015},
                {2014, 3, MediaIds.decorate_2014}, {1002, 3, MediaIds.decorate_1002},
                {1009, 3, MediaIds.decorate_1009}, {1010, 3, MediaIds.decorate_1010},
                {1003, 3, MediaIds.decorate_1003}, {1006, 3, MediaIds.decorate_1006},
                {1007, 3, MediaIds.decorate_1007}, {1008, 3, MediaIds.decorate_1008},
                {1004, 3, MediaIds.decorate_1004}, {1005, 3, MediaIds.decorate_1005},
                {1011, 3, MediaIds.decorate_1011}, {1012, 3, MediaIds.decorate_1012},
                {1013, 3, MediaIds.decorate_1013}, {1014, 3, MediaIds.decorate_1014},
                {1017, 3, MediaIds.decorate_1017}, {1018, 3, MediaIds.decorate_1018},
                {1019, 3, MediaIds.decorate_1019}, {1020, 3, MediaIds.decorate_1020},
                {1015, 3, MediaIds.decorate_1015}, {1016, 3, MediaIds.decorate_1016},
                {1021, 3, MediaIds.decorate_1021},
                {6016, 4, MediaIds.decorate_6016}, {6011, 4, MediaIds.decorate_6011},
                {6017, 4, MediaIds.decorate_6017}, {6012, 4, MediaIds.decorate_6012},
                {6013, 4, MediaIds.decorate_6013}, {6010, 4, MediaIds.decorate_6010},
                {6014, 4, MediaIds.decorate_6014}, {6020, 4, MediaIds.decorate_6020},
                {6015, 4, MediaIds.decorate_6015}, {6018, 4, MediaIds.decorate_6018},
                {6019, 4, MediaIds.decorate_6019}, {6023, 4, MediaIds.decorate_6023},
                {6021, 4, MediaIds.decorate_6021}, {6022, 4, MediaIds.decorate_6022},
                {6027, 4, MediaIds.decorate_6027}, {6025, 4, MediaIds.decorate_6025},
                {6026, 4, MediaIds.decorate_6026}, {6024, 4, MediaIds.decorate_6024}};

    }

    /**
     * Each row begins with a key followed by more values, two to five of them across the four
     * tables. Across the tables the keys run 0 to 31, each used once, with 16 to 23 here. Rows are
     * not sorted by key, so a row's position differs from its key.
     */
    public static final int[][] themeColorsLight = {{17, -3461633, -15169793, -16711748}, {16, -3375873, -10683456, -3868304, -14568199}, {19, -17863, -14024822, -5570752, -13768966}, {18, -4447, -26831, -26831, -35490}, {21, -16522243, -10813462, -786544}, {20, -27032, -24652, -47227, -9594113}, {23, -91649, -2160129, -7196161}, {22, -19394, -53185, -5750785, -12934913}};

    /**
     * Keys 8 to 15; every row here has two values after the key.
     */
    public static final int[][] themeColorsDark = {{8, -10486890, -13538561}, {10, -115661, -17294},  {9, -8229633, -16723201, -704803}, {12, -12206345, -6684705, -48516}, {11, -9768449, -897553},  {14, -13303959, -2293919},  {13, -1900800, -750231, -182049}, {15, -447946, -11897862, -16716672}};

    /**
     * Keys 0 to 7. Its last row holds the same values after the key as the key-22 row of
     * themeColorsLight.
     */
    public static final int[][] themeColorsAccent = {{0, -14326, -42193}, {2, -13438260, -10950313, -879580, -55770}, {3, -918728, -12726509}, {1, -16720129, -3334145}, {5, -11796651, -358388}, {6, -12167, -441357}, {4, -165633, -8960001}, {7, -19394, -53185, -5750785, -12934913}};

    /**
     * Keys 24 to 31. The key-31 row is the longest in all four tables, with five values after the
     * key.
     */
    public static final int[][] themeColorsDeep = {{25, -39327, -17584, -11272521}, {24, -8061953, -12150273, -10992641}, {27, -34465, -679037, -4710145}, {26, -12216577, -686136, -2960}, {29, -19551, -13371451, -6166917, -370618}, {28, -14739, -9831301, -15740417, -10354742}, {31, -6620449, -6760968, -268399, -82445, -8601861}, {30, -24787, -692, -6684885}};

}
