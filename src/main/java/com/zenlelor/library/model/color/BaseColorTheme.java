/*
 * Maps a stored theme color to a preset index and builds the color arrays and drawables a UI needs
 * for that preset. Most array getters pair a fixed value with one entry from a 16-entry table
 * chosen by ThemePresets.indexOfPreset(themeColor); getPrimaryDrawable and getSecondaryDrawable
 * pass those arrays to ColorBlendUtil.createDrawable. The layered drawables tint an overlay with
 * themeColor and stack it over a base resource, and the state versions show the plain base when
 * pressed. Corner radius and stroke width use fixed values on arc or large-screen devices and
 * dimension resources otherwise.
 */
package com.zenlelor.library.model.color;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Parcel;
import android.os.Parcelable;

import app.theme.ThemePresets;

import util.DensityUtil;
import util.ColorBlendUtil;

import compat.ResourceLoader;

import app.util.AppUtils;

import app.ids.SizeIds;
import app.ids.MediaIds;

/**
 * Colors and drawables for one theme, selected by its color, themeColor. Only themeColor is
 * parceled and compared; every other value is either derived from it or fixed.
 */
public class BaseColorTheme implements Parcelable {

    /**
     * This table and the other 16-entry tables are indexed by
     * ThemePresets.indexOfPreset(themeColor). That result must lie in 0..15, or the lookups throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] primaryColors = new int[]{
            MediaIds.primaryColor0, MediaIds.primaryColor1, MediaIds.primaryColor2, MediaIds.primaryColor3,
            MediaIds.primaryColor4, MediaIds.primaryColor5, MediaIds.primaryColor6, MediaIds.primaryColor7,
            MediaIds.primaryColor8, MediaIds.primaryColor9, MediaIds.primaryColor10, MediaIds.primaryColor11,
            MediaIds.primaryColor12, MediaIds.primaryColor13, MediaIds.primaryColor14, MediaIds.primaryColor15
    };
    /**
     * Read only by getSecondaryColors, as the second element after secondaryColorStart.
     */
    private static final int[] secondaryColors = new int[]{
            MediaIds.secondaryColor0, MediaIds.secondaryColor1,
            MediaIds.secondaryColor2, MediaIds.secondaryColor3,
            MediaIds.secondaryColor4, MediaIds.secondaryColor5,
            MediaIds.secondaryColor6, MediaIds.secondaryColor7,
            MediaIds.secondaryColor8, MediaIds.secondaryColor9,
            MediaIds.secondaryColor10, MediaIds.secondaryColor11,
            MediaIds.secondaryColor12, MediaIds.secondaryColor13,
            MediaIds.secondaryColor14, MediaIds.secondaryColor15,
    };
    /**
     * Read only by getTertiaryColors, as the second element after tertiaryColorStart.
     */
    private static final int[] tertiaryColors = new int[]{
            MediaIds.tertiaryColor0, MediaIds.tertiaryColor1,
            MediaIds.tertiaryColor2, MediaIds.tertiaryColor3,
            MediaIds.tertiaryColor4, MediaIds.tertiaryColor5,
            MediaIds.tertiaryColor6, MediaIds.tertiaryColor7,
            MediaIds.tertiaryColor8, MediaIds.tertiaryColor9,
            MediaIds.tertiaryColor10, MediaIds.tertiaryColor11,
            MediaIds.tertiaryColor12, MediaIds.tertiaryColor13,
            MediaIds.tertiaryColor14, MediaIds.tertiaryColor15
    };

    /**
     * Unlike the other pair getters, getGradientColors puts this table's entry first and a fixed
     * end color second.
     */
    private static final int[] gradientColorTable = new int[]{
            MediaIds.gradientColor0,
            MediaIds.gradientColor1, MediaIds.gradientColor2,
            MediaIds.gradientColor3, MediaIds.gradientColor4,
            MediaIds.gradientColor5, MediaIds.gradientColor6,
            MediaIds.gradientColor7, MediaIds.gradientColor8,
            MediaIds.gradientColor9, MediaIds.gradientColor10,
            MediaIds.gradientColor11, MediaIds.gradientColor12,
            MediaIds.gradientColor13, MediaIds.gradientColor14,
            MediaIds.gradientColor15,
    };
    /**
     * Read by getQuaternaryColor as a single int, not as part of a pair.
     */
    private static final int[] quaternaryColors = new int[]{
            MediaIds.quaternaryColor0, MediaIds.quaternaryColor1, MediaIds.quaternaryColor2, MediaIds.quaternaryColor3,
            MediaIds.quaternaryColor4, MediaIds.quaternaryColor5, MediaIds.quaternaryColor6, MediaIds.quaternaryColor7,
            MediaIds.quaternaryColor8, MediaIds.quaternaryColor9, MediaIds.quaternaryColor10,
            MediaIds.quaternaryColor11, MediaIds.quaternaryColor12,
            MediaIds.quaternaryColor13, MediaIds.quaternaryColor14, MediaIds.quaternaryColor15
    };

    /**
     * The only instance state; it stays 0 until setThemeColor or the Parcel constructor sets it.
     */
    private int themeColor;

    public BaseColorTheme() {
    }

    /**
     * The LightingColorFilter multiplies the overlay's RGB channels by color, so a themeColor of
     * white leaves the overlay unchanged. The overlay is drawn above background in the returned
     * LayerDrawable.
     */
    private LayerDrawable buildLayerDrawable(Drawable background, Drawable overlay, int color) {
        overlay.setColorFilter(new LightingColorFilter(color, 1));
        return new LayerDrawable(new Drawable[]{background, overlay});
    }

    public int getThemeColor() {
        return themeColor;
    }

    /**
     * Builds two looks from one base drawable: the base alone for the pressed state and the base
     * plus the tinted overlay for the enabled state. The same base instance appears in both
     * entries.
     */
    public Drawable getStateDrawable(Context context) {
        Drawable statePressed = ResourceLoader.getDrawable(context, MediaIds.stateDrawable);

        LayerDrawable stateNormal = buildLayerDrawable(statePressed,
                ResourceLoader.getDrawable(context, MediaIds.stateOverlayDrawable), getThemeColor());

        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the pressed entry must stay
        // ahead of the enabled one to win when both states match.
        states.addState(ColorBlendUtil.STATE_PRESSED, statePressed);
        states.addState(ColorBlendUtil.STATE_ENABLED, stateNormal);
        // Sets the initial state so the themed layer shows before a view applies its own state.
        states.setState(ColorBlendUtil.STATE_ENABLED);
        return states;
    }


    public Drawable getPrimaryDrawable(Context context) {
        return ColorBlendUtil.createDrawable(context, getPrimaryColors());
    }

    /**
     * Returns a new two-element array on each call, e.g. preset index 3 gives {primaryColorStart,
     * primaryColor3}.
     */
    public int[] getPrimaryColors() {
        return new int[]{
                MediaIds.primaryColorStart,
                primaryColors[ThemePresets.indexOfPreset(themeColor)]
        };
    }

    public Drawable getSecondaryDrawable(Context context) {
        return ColorBlendUtil.createDrawable(context, getSecondaryColors());
    }

    public int[] getSecondaryColors() {
        return new int[]{MediaIds.secondaryColorStart,
                secondaryColors[ThemePresets.indexOfPreset(themeColor)]};
    }

    public int getLightColor() {
        return Color.WHITE;
    }

    public int[] getTertiaryColors() {
        return new int[]{
                MediaIds.tertiaryColorStart,
                tertiaryColors[ThemePresets.indexOfPreset(themeColor)]
        };
    }

    public int getAccentColor() {
        return MediaIds.accentColor;
    }

    public int getQuaternaryColor() {
        return quaternaryColors[ThemePresets.indexOfPreset(themeColor)];
    }

    public int getShadowColor() {
        return Color.BLACK;
    }

    public int getTitleColor() {
        return MediaIds.titleColor;
    }

    public int getSubtitleColor() {
        return MediaIds.subtitleColor;
    }

    public int getDividerColor() {
        return 0xFFE5E5E5;
    }

    /**
     * True when the resolved preset is 0, whatever raw themeColor is stored.
     */
    public boolean isDefaultTheme() {
        return ThemePresets.indexOfPreset(themeColor) == 0;
    }

    /**
     * Always false here, so every isDark() branch in this class takes its second value, e.g.
     * getDialogBackgroundColor returns 0xFF2A2D33 and getTextColorForMode returns 0xB3FFFFFF.
     */
    public boolean isDark() {
        return false;
    }

    public void setThemeColor(int color) {
        this.themeColor = color;
    }

    public int getAccentTextColor() {
        return MediaIds.accentTextColor;
    }

    /**
     * Preset index 2 gives {gradientColor2, gradientColorEnd}; the order is reversed compared with
     * getPrimaryColors.
     */
    public int[] getGradientColors() {
        return new int[]{
                gradientColorTable[ThemePresets.indexOfPreset(themeColor)],
                MediaIds.gradientColorEnd};
    }

    /**
     * Fixed five values that do not depend on themeColor.
     */
    public int[] getPaletteColors() {
        return new int[]{
                MediaIds.paletteColor0,
                MediaIds.paletteColor1,
                MediaIds.paletteColor2,
                MediaIds.paletteColor3,
                MediaIds.paletteColor4,
        };
    }

    public int getBorderColor() {
        return 0xFF22272A;
    }

    /** Tint of a selected mark on an enabled item, and on a disabled one. */
    public int getEnabledTint() {
        return getCheckedColor();
    }

    /**
     * Keeps the RGB of getTextColorForMode and replaces its alpha with 0x66; with isDark() false,
     * 0xB3FFFFFF becomes 0x66FFFFFF.
     */
    public int getDisabledTint() {
        return (getTextColorForMode() & 0x00FFFFFF) | 0x66000000;
    }

    public int getDialogBackgroundColor() {
        return isDark() ? Color.WHITE : 0xFF2A2D33;
    }

    /** Drawable resources behind the floating dialog's function and booster buttons. */
    public int getFuncButtonBackground() {
        return MediaIds.floatingFuncButtonBackground;
    }

    public int getBoosterButtonBackground() {
        return MediaIds.floatingBoosterButtonBackground;
    }

    public int getIconColor() {
        return MediaIds.iconColor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        BaseColorTheme that = (BaseColorTheme) obj;

        // Compares the raw stored color, so two themes whose different colors resolve to the same
        // preset are not equal; this matches hashCode and the single parceled int.
        return themeColor == that.themeColor;
    }

    @Override
    public int hashCode() {
        return themeColor;
    }

    /**
     * cornerRadius is used as pixels, and colors run from the left edge to the right, so colors[0]
     * is drawn at the left.
     */
    public Drawable createGradientDrawable(int cornerRadius, int[] colors) {
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    public int getSelectedColor() {
        // Preset 10 gets a fixed selection color. Every other preset returns themeColor itself.
        if (ThemePresets.indexOfPreset(themeColor) == 10) {
            return 0xFF15B2E6;
        }
        return getThemeColor();
    }

    /**
     * Same base-plus-tinted-overlay stack as the enabled state of getStateDrawable, with no
     * pressed variant.
     */
    public Drawable getBackgroundDrawable(Context context) {
        Drawable customBg = ResourceLoader.getDrawable(context, MediaIds.backgroundDrawable);
        return buildLayerDrawable(customBg,
                ResourceLoader.getDrawable(context, MediaIds.backgroundOverlayDrawable), getThemeColor());
    }


    public int getNormalColor() {
        return 0xB3FFFFFF;
    }

    public int getIndicatorColor() {
        return Color.WHITE;
    }

    public int getTextColorForMode() {
        return isDark() ? 0xFF818394 : 0xB3FFFFFF;
    }

    public int getDefaultColor() {
        return getThemeColor();
    }

    public int getCheckedColor() {
        return Color.WHITE;
    }

    /**
     * On arc or large-screen devices this is 12 dp converted to pixels; otherwise it is the
     * dimension resource rounded to whole pixels.
     */
    public int getCornerRadius(Context context) {
        return (AppUtils.isArcDevice(context) || AppUtils.isLargeScreen(context)) ?
                DensityUtil.dpToPx(context, 12f) :
                context.getResources().getDimensionPixelSize(SizeIds.cornerRadius);
    }

    /**
     * The arc or large-screen branch returns 3.8 as is, with no dp conversion, while the other
     * branch returns the resource dimension in pixels.
     */
    public float getStrokeWidth(Context context) {
        return AppUtils.isArcDevice(context) || AppUtils.isLargeScreen(context) ?
                3.8f : context.getResources().getDimension(SizeIds.strokeWidth);
    }

    public int getCurrentColor() {
        return getThemeColor();
    }

    public int getMaskColor() {
        return 0x08FFFFFF;
    }

    public int getNameRes() {
        return MediaIds.themeName;
    }

    public int getLabelRes() {
        return MediaIds.themeLabel;
    }

    /**
     * Returns the same resource as getLabelRes.
     */
    public int getSummaryRes() {
        return MediaIds.themeLabel;
    }

    public int getIconRes() {
        return MediaIds.themeIcon;
    }

    public int getTintColor() {
        return Color.WHITE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only themeColor is written, and the Parcel constructor reads back that single int.
        dest.writeInt(this.themeColor);
    }

    /**
     * Same pressed and enabled layout as getStateDrawable, built from the outline resources; the
     * pressed entry again comes first.
     */
    public Drawable getOutlineDrawable(Context context) {
        Drawable statePressed = ResourceLoader.getDrawable(context, MediaIds.outlineDrawable);
        LayerDrawable stateNormal = buildLayerDrawable(
                statePressed, ResourceLoader.getDrawable(context, MediaIds.outlineOverlayDrawable), getThemeColor());

        StateListDrawable states = new StateListDrawable();
        states.addState(ColorBlendUtil.STATE_PRESSED, statePressed);
        states.addState(ColorBlendUtil.STATE_ENABLED, stateNormal);
        states.setState(ColorBlendUtil.STATE_ENABLED);

        return states;
    }

    public int getOutlineColor() {
        return 0xFF131517;
    }

    public int getMaxColor() {
        return 0x1FFFFFFF;
    }

    /**
     * Reads the one int that writeToParcel wrote, so every other value is derived again from it.
     */
    protected BaseColorTheme(Parcel in) {
        this.themeColor = in.readInt();
    }

    public static final Parcelable.Creator<BaseColorTheme> CREATOR = new Parcelable.Creator<BaseColorTheme>() {
        @Override
        public BaseColorTheme createFromParcel(Parcel source) {
            return new BaseColorTheme(source);
        }

        @Override
        public BaseColorTheme[] newArray(int size) {
            return new BaseColorTheme[size];
        }
    };
}
