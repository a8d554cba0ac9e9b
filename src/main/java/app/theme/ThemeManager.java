/*
 * Styles a view tree with a color theme and builds the drawables and color lists that this styling
 * needs. A view is styled only when its tag is one of the known strings; a ThemeApplier can handle
 * tags that no built-in branch matches. applyTheme and applyThemeWithListener enter
 * applyThemeRecursive, which walks the tree and passes each tagged view to applyThemeToView.
 * getInstance returns one shared instance. getCurrentTheme loads the saved theme from ThemePresets
 * on first use and caches it. setCurrentTheme replaces the cached theme, saves it and posts a
 * ThemeChangeEvent. Dialog title and message colors are read from resources through the view's
 * Context, not from the theme.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.ImageViewCompat;

import com.zenlelor.library.activity.model.edge.ShapeSelectItemView;
import com.zenlelor.library.activity.model.edge.ShapeTuneItemView;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.zenlelor.library.view.AppWallCountView;
import com.zenlelor.library.view.CircularSeekBar;
import com.zenlelor.library.view.GradientStrokeLayout;
import com.zenlelor.library.view.PlayStateView;
import com.zenlelor.library.view.SeekBarEffect;

import util.AppContext;
import util.ColorBlendUtil;
import util.DensityUtil;
import common.DeviceUtils;
import common.DrawableUtils;
import common.ViewUtils;

import compat.ResourceLoader;

import event.ThemeChangeEvent;

import app.util.AppUtils;

import app.ids.FlagIds;
import app.ids.MediaIds;
import app.ids.SizeIds;

import app.effect.EqualizerLogger;
import org.greenrobot.eventbus.EventBus;

public class ThemeManager {

    /**
     * Corner radius in pixels for the common dialog button backgrounds; the constructor replaces
     * the initial value before any use.
     */
    private int dialogButtonRadius = 1000;
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static ThemeManager instance;
    /**
     * Stays null until getCurrentTheme first loads the saved theme; after that it holds the theme
     * that all no-theme calls use.
     */
    private BaseColorTheme mCurrentTheme;
    /**
     * Night-mode flag last computed by updateNightMode from a Configuration.
     */
    private boolean nightMode;


    public ThemeManager() {

        // The application context must already be set in AppContext before the first getInstance
        // call. The radius is a quarter of the dialog button size, using integer division: a 50 px
        // size gives 12.
        dialogButtonRadius = AppContext.getInstance().getContext().getResources().getDimensionPixelSize(SizeIds.dialogButtonSize) / 4;
    }

    public static ThemeManager getInstance() {
        // The check is repeated inside the lock so that when several threads race, only the first
        // one constructs the instance.
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    public static boolean isNightMode(Configuration configuration) {
        // Stays false on devices that DeviceUtils reports as lacking night-mode support, whatever
        // the configuration says.
        boolean result = false;
        if (DeviceUtils.isNightModeSupported()) {

            // Night mode counts as on only when every bit of UI_MODE_NIGHT_YES is set in uiMode.
            result = (configuration.uiMode & Configuration.UI_MODE_NIGHT_YES) == Configuration.UI_MODE_NIGHT_YES;
        }
        return result;
    }

    public void applyTheme(View view) {
        // No listener is passed, so tags that no built-in branch matches are left unstyled.
        applyThemeRecursive(view, getCurrentTheme(), null);
    }

    /**
     * Walks depth-first, styling a parent before its children. Untagged views are not styled, but
     * their children are still visited. A view tagged "ignore" ends the walk there, so none of its
     * descendants are styled either.
     */
    public void applyThemeRecursive(View view, BaseColorTheme theme, ThemeApplier listener) {

        if (view == null) return;
        Object tag = view.getTag();
        if ("ignore".equals(tag)) {
            return;
        }

        // 应用主题（如果定义了TAG）
        if (tag != null) {

            // Any non-null tag reaches applyThemeToView; only String tags can match its branches,
            // so other tag objects go only to the listener.
            applyThemeToView(view, theme, listener, tag);
        }

        // 递归处理子View
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children get the same theme and listener, so one call styles the whole subtree
                // consistently.
                applyThemeRecursive(group.getChildAt(i), theme, listener);
            }
        }
    }

    /**
     * Returns a background that shows focusedColor while focused and normalColor otherwise.
     */
    private static Drawable createColorStateDrawable(int normalColor,int focusedColor) {

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose state set matches. The focused entry is
        // added before the default so that it wins when both match.
        stateListDrawable.addState(ColorBlendUtil.STATE_FOCUSED, new ColorDrawable(focusedColor)); // 高亮
        stateListDrawable.addState(ColorBlendUtil.STATE_DEFAULT, new ColorDrawable(normalColor)); // 默认
        // Starts in the default state so the normal color shows before the view pushes its own
        // state.
        stateListDrawable.setState(ColorBlendUtil.STATE_DEFAULT);
        return stateListDrawable;
    }

    /**
     * Draws a gradient through the given colors from top-left to bottom-right, with corners
     * converted from dp to pixels.
     */
    private static Drawable createColorsDrawable(Context context, int[] colors,int dpRadius){

        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        shapeDrawable.setColors(colors);
        shapeDrawable.setCornerRadius(DensityUtil.dpToPx(context, dpRadius));

        return shapeDrawable;
    }

    /**
     * Draws one solid color with rounded corners. Used for SelectItem icon backgrounds and for the
     * unchecked half of createGradientStateDrawable.
     */
    private static Drawable createSolidDrawable(Context context,int color,int dpRadius){

        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        shapeDrawable.setColor(color);
        shapeDrawable.setCornerRadius(DensityUtil.dpToPx(context, dpRadius));
        return shapeDrawable;
    }

    /**
     * Returns a background that shows the gradient while checked and the solid normalColor
     * otherwise. The edgeOrientationView, edgeColorItem and colorGroupItem tags use it with a
     * radius of 8 or 6 dp.
     */
    public static Drawable createGradientStateDrawable(Context context,int normalColor,int[] checkedColors,int dpRadius) {

        StateListDrawable stateListDrawable = new StateListDrawable();

        Drawable checkedDrawable = createColorsDrawable(context,checkedColors,dpRadius);
        // The checked entry is added first so it takes precedence over the default entry whenever
        // the view is checked.
        stateListDrawable.addState(ColorBlendUtil.STATE_CHECKED, checkedDrawable);

        Drawable normalDrawable = createSolidDrawable(context,normalColor,dpRadius);
        stateListDrawable.addState(ColorBlendUtil.STATE_DEFAULT, normalDrawable);
        stateListDrawable.setState(ColorBlendUtil.STATE_DEFAULT);
        return stateListDrawable;
    }

    /**
     * Loads the edit-text background and recolors it with SRC_IN, so the drawable's shape and
     * alpha stay while its color becomes tintColor. Returns null when ResourceLoader returns null,
     * and the caller then sets a null background.
     */
    public static Drawable createTintedDrawable(Context context, int tintColor) {

        Drawable baseDrawable = ResourceLoader.getDrawable(context, MediaIds.editTextBackground);
        if (baseDrawable != null) {
            baseDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
        return baseDrawable;
    }

    /**
     * One if-else chain on the tag string, where only the first matching branch runs. Most
     * branches also check the view type and do nothing on a mismatch. Such a view does not fall
     * through to the listener either, because the listener is reached only when no tag string
     * matches.
     */
    private void applyThemeToView(View view, BaseColorTheme theme, ThemeApplier listener, Object tag) {

        // 背景色着色
        if ("activityBackground".equals(tag) || "edgeBackground".equals(tag)) {

            // A non-zero border color is used as it is. Zero falls back to a plain mask color.
            if (theme.getBorderColor() != 0) {
                view.setBackgroundColor(theme.getBorderColor());
            } else {
                view.setBackgroundColor(theme.getMaskColor());
            }
        }

        // 礼物效果
        else if ("gift_image".equals(tag)) {

            if (view instanceof ImageView) {
                // If the icon cannot be loaded, the ImageView keeps its current image.
                Drawable drawable = ResourceLoader.getDrawable(view.getContext(), MediaIds.giftIcon);
                if (drawable != null) {
                    // Wrapping lets DrawableCompat apply the tint list across API levels; the
                    // wrapped drawable is the one set on the view.
                    Drawable wrapDrawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTintList(wrapDrawable, ColorStateList.valueOf(theme.getIndicatorColor()));
                    ((ImageView) view).setImageDrawable(wrapDrawable);
                }
            }
        } else if ("gift_count".equals(tag)) {
            if (view instanceof AppWallCountView) {
                AppWallCountView wallCountView = (AppWallCountView) view;
                // White text for a dark theme, black text for a light one.
                wallCountView.setTextColor((theme.isDark() ? Color.WHITE : Color.BLACK));
                // Precondition: the view's background must be a GradientDrawable, or this cast
                // throws ClassCastException.
                GradientDrawable gradientDrawable = (GradientDrawable) wallCountView.getBackground();
                gradientDrawable.setColor(theme.getIndicatorColor());
                ViewUtils.applyBackground(wallCountView, gradientDrawable);
            }
        }


        // 复选框着色
        else if ("selectBox".equals(tag)) {

            if (view instanceof AppCompatCheckBox) {
                int color = theme.getIndicatorColor();
                // The indicator color, theme color and mode text color feed a check-state tint
                // list for the checkbox button.
                CompoundButtonCompat.setButtonTintList((AppCompatCheckBox) view, ColorBlendUtil.checkTintList(color, theme.getThemeColor(), theme.getTextColorForMode()));
            }
        }

        // 开关着色
        else if ("switchCompat".equals(tag)) {

            if (view instanceof SwitchCompat) {
                // Passes the theme color and a fixed grey to AppUtils.tintSwitch, which decides
                // which part of the switch gets each color.
                AppUtils.tintSwitch((SwitchCompat) view, theme.getThemeColor(), 0xff999999);
            }
        }

        // 特定设备调整布局权重
        else if ("widgetScale".equals(tag)) {

            // The layout change happens only on devices for which AppUtils.isArcDevice returns
            // true; elsewhere the view keeps its params.
            if (AppUtils.isArcDevice(view.getContext())) {
                // Replaces the existing params entirely, which drops any margins. The view gets
                // zero height and weight 0.02, so in a vertical LinearLayout its height comes from
                // the spare space shared by weight with its siblings.
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.02f));
            }
        }

        // 均衡器文字着色
        else if ("equalizerText".equals(tag)) {

            if (view instanceof ImageView) {

                // Image tint and text color use the same indicator/text-mode state list, so icons
                // and labels tagged this way change together.
                ImageViewCompat.setImageTintList((ImageView) view, ColorBlendUtil.createStateList(theme.getIndicatorColor(), theme.getTextColorForMode()));
            } else if (view instanceof TextView) {

                ((TextView) view).setTextColor(ColorBlendUtil.createStateList(theme.getIndicatorColor(), theme.getTextColorForMode()));
            }
        }

        // 均衡器选择框
        else if ("equalizerSelectBox".equals(tag)) {

            if (view instanceof ImageView) {

                ((ImageView) view).setImageDrawable(theme.getPrimaryDrawable(view.getContext()));
            }
        }

        // spinner文字着色
        else if ("spinnerText".equals(tag)) {

            // A TextView is tested first; any view that is neither a TextView nor an ImageView
            // gets a state background instead.
            if (view instanceof TextView) {

                ((TextView) view).setTextColor(ColorBlendUtil.createStateList(theme.getIndicatorColor(), 0xff808080));
            } else if (view instanceof ImageView) {

                ImageViewCompat.setImageTintList((ImageView) view, ColorBlendUtil.createStateList(theme.getIndicatorColor(), 0xff808080));
            } else {

                // By the parameter order of createColorStateDrawable, the indicator color is the
                // normal fill and grey is the focused fill.
                ViewUtils.applyBackground(view, createColorStateDrawable(theme.getIndicatorColor(), 0xff808080));
            }
        }

        // 均衡器图标着色
        else if ("equalizerIcon".equals(tag)) {

            if (view instanceof ImageView) {

                // Same check tint helper as "selectBox", but with fixed grey as the third color
                // instead of the mode text color.
                ImageViewCompat.setImageTintList((ImageView) view, ColorBlendUtil.checkTintList(theme.getIndicatorColor(), theme.getThemeColor(), 0xff808080));
            }
        }

        // 进度条着色
        else if ("equalizerSeekBar".equals(tag)) {
            // The seek bar receives the whole theme and picks its own colors from it.
            if (view instanceof SeekBarEffect) {
                ((SeekBarEffect) view).setColorTheme(theme);
            }
        } else if ("circularSeekBar".equals(tag)) {
            if (view instanceof CircularSeekBar) {
                ((CircularSeekBar) view).setProgressBackgroundColor(theme.getOutlineColor());
                ((CircularSeekBar) view).setProgressColor(theme.getThemeColor());
            }
        }

        // 控制背景着色
        else if ("controlBackground".equals(tag)) {

            // Sets as background whatever resource id the theme returns from getNameRes.
            view.setBackgroundResource(theme.getNameRes());
        }

        // 控制按钮着色
        else if ("controlBtn".equals(tag)) {

            if (view instanceof ImageView) {

                // The background comes from the theme and the icon is tinted with the theme's
                // default color; both are set on the same ImageView.
                ViewUtils.applyBackground(view, theme.getBackgroundDrawable(view.getContext()));

                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getDefaultColor()));
            }
        }

        // 控制按钮文字着色
        else if ("controlText".equals(tag)) {

            if (view instanceof TextView) {

                ((TextView) view).setTextColor(theme.getCheckedColor());
            }
        }

        // 控制按钮附加文字着色
        else if ("controlExtraText".equals(tag)) {

            if (view instanceof TextView) {

                ((TextView) view).setTextColor(theme.getNormalColor());
            }
        }

        // 音量图标着色
        else if ("volumeIcon".equals(tag)) {

            if (view instanceof ImageView) {

                // A flat tint with no state list: the icon shows the theme color in every state.
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getThemeColor()));
            }
        }

        // 音量项选择框
        else if ("volumeItem".equals(tag)) {

            // The background applies to any view type; only a TextView also gets the light text
            // color.
            ViewUtils.applyBackground(view, theme.getSecondaryDrawable(view.getContext()));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getLightColor());
            }
        }

        // 播放状态View
        else if ("playStateView".equals(tag)) {

            if (view instanceof PlayStateView) {
                ((PlayStateView) view).setColor(theme.getThemeColor());
            }
        }

        // 图标项禁用变暗
        else if ("itemTextDisableColor".equals(tag)) {
            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0x00000001));
            }
        }

        // selectItem
        else if ("SelectItem".equals(tag) || "SelectItemBg".equals(tag)) {

            int startColor;
            int endColor;
            if (theme.isDark()) {
                // Start and end colors are equal, so the fill is flat: low-alpha (0x14) black for
                // dark themes, low-alpha white for light ones.
                startColor = endColor = 0x14000000;
            } else {
                startColor = endColor = 0x14FFFFFF;
            }
            if (view instanceof ShapeSelectItemView) {

                ShapeSelectItemView shapeSelectItemView = (ShapeSelectItemView) view;

                // Only the first two colors depend on the theme; the last three are fixed.
                shapeSelectItemView.setGradientColors(startColor, endColor,
                        0x0D000000,
                        0xFF00D528,
                        0xFF23E8CE);

                // The icon tint states use white and the theme color.
                shapeSelectItemView.setIconTintStates(Color.WHITE, theme.getThemeColor());
                // setAlphaComponent replaces the alpha, so one entry is the indicator color at
                // 0x80 (128 of 255, about half opacity) and the other is the indicator color
                // unchanged.
                shapeSelectItemView.setTextColor(ColorBlendUtil.createSelectedStateList(ColorUtils.setAlphaComponent(theme.getIndicatorColor(), 0x80), theme.getIndicatorColor()));

            } else if (view instanceof ShapeTuneItemView) {

                ((ShapeTuneItemView) view).setIconBackground(createSolidDrawable(view.getContext(), startColor, 8));

            } else if (view instanceof ImageView) {

                // Plain ImageViews get the same 8 dp rounded fill, set as their background.
                ViewUtils.applyBackground(view, createSolidDrawable(view.getContext(), startColor, 8));
            }
        }

        // borderStyle
        else if ("borderStyle".equals(tag)) {

            if (view instanceof GradientStrokeLayout) {

                // Uses the same translucent start color and fixed trailing colors as "SelectItem",
                // so bordered layouts match select items.
                int startColor = theme.isDark() ? 0x14000000 : 0x14FFFFFF;

                ((GradientStrokeLayout) view).setColors(
                        startColor,
                        startColor,
                        0x0D000000,
                        0xFF00D528,
                        0xFF23E8CE);
            }
        }

        // edgeChecked
        else if ("edgeChecked".equals(tag)) {

            // Dark themes use low-alpha black (0x66) here; light themes use the indicator color.
            int color = theme.isDark() ? 0x66000000 : theme.getIndicatorColor();

            if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList(
                        (ImageView) view,
                        ColorBlendUtil.createStateList(color,
                                theme.isDark() ? 0x4D000000 : 0x60FFFFFF));
            } else if (view instanceof AppCompatCheckBox) {
                CompoundButtonCompat.setButtonTintList(
                        (AppCompatCheckBox) view,
                        ColorBlendUtil.checkTintList(
                                color,
                                theme.getThemeColor(),
                                theme.isDark() ? 0x4D000000 : 0x60FFFFFF));
            }
        }

        // themeColor
        else if ("themeColor".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getThemeColor());
            }
        }

        // edgeBgTopCorners, edgeBgBottomCorners, edgeBgAllCorners, edgeBgNoCorner 圆角背景设置
        else if ("edgeBgTopCorners".equals(tag)) {
            // The radius is 14 dp in pixels. The first four radii entries get the radius and the
            // last four are zero; "edgeBgBottomCorners" uses the reverse layout.
            int radius = DensityUtil.dpToPx(view.getContext(), 14);
            // Dark themes get near-white opaque 0xfff4f4f4; light themes get white at alpha 0x08,
            // which is nearly transparent. The other edgeBg, toolbar and tab tags share this pair.
            view.setBackground(DrawableUtils.createCornerDrawable(new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, theme.isDark() ? 0xfff4f4f4 : 0x08ffffff));
        } else if ("edgeBgBottomCorners".equals(tag)) {
            int radius = DensityUtil.dpToPx(view.getContext(), 14);
            view.setBackground(DrawableUtils.createCornerDrawable(new float[]{0, 0, 0, 0, radius, radius, radius, radius}, theme.isDark() ? 0xfff4f4f4 : 0x08ffffff));
        } else if ("edgeBgAllCorners".equals(tag)) {
            int radius = DensityUtil.dpToPx(view.getContext(), 14);
            // All corners are rounded with the same 14 dp radius.
            view.setBackground(DrawableUtils.createRoundedDrawable(radius, theme.isDark() ? 0xfff4f4f4 : 0x08ffffff));
        } else if ("edgeBgNoCorner".equals(tag)) {
            // A plain color with no corners; otherwise the same color rule as the rounded
            // variants.
            view.setBackgroundColor(theme.isDark() ? 0xfff4f4f4 : 0x08ffffff);
        }

        // lightingToolbar
        else if ("lightingToolbar".equals(tag)) {
            if (view instanceof Toolbar) {
                view.setBackgroundColor(theme.isDark() ? 0xfff4f4f4 : 0x08ffffff);
                Toolbar toolbar = (Toolbar) view;
                toolbar.setTitleTextColor(theme.getIndicatorColor());
                // A toolbar without a navigation icon gets only its background and title color.
                Drawable navIcon = toolbar.getNavigationIcon();
                if (navIcon != null) {
                    DrawableCompat.setTintList(navIcon, ColorStateList.valueOf(theme.getIndicatorColor()));
                    // The tinted icon is set again so the toolbar shows the tinted drawable.
                    toolbar.setNavigationIcon(navIcon);
                }
            }
        }

        // lightingTabLayout
        else if ("lightingTabLayout".equals(tag)) {
            view.setBackgroundColor(theme.isDark() ? 0xfff4f4f4 : 0x08ffffff);
        }

        // volumeDialogIcon
        else if ("volumeDialogIcon".equals(tag)) {
            // Both colors for this background are fixed, so dialog icons look the same in every
            // theme.
            view.setBackground(DrawableUtils.createTransparentMask(0, 0x1FFFFFFF));
        }

        // edgeOrientationView
        else if ("edgeOrientationView".equals(tag)) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // ColorStateList also matches the first fitting state set. Checked must come
                // before focused, and the default set last as the fallback.
                int[][] states = new int[][]{
                        ColorBlendUtil.STATE_CHECKED, // checked
                        ColorBlendUtil.STATE_FOCUSED, // focused
                        ColorBlendUtil.STATE_DEFAULT  // normal
                };
                // Checked shows white on dark themes and black on light ones; focused shows the
                // mode text color; any other state shows the indicator color.
                int[] colors = new int[]{
                        theme.isDark() ? Color.WHITE : Color.BLACK,
                        theme.getTextColorForMode(),
                        theme.getIndicatorColor()
                };
                textView.setTextColor(new ColorStateList(states, colors));
            } else if (view instanceof ImageView) {
                ImageView iconView = (ImageView) view;
                int[][] states = new int[][]{
                        ColorBlendUtil.STATE_CHECKED,
                        ColorBlendUtil.STATE_FOCUSED,
                        ColorBlendUtil.STATE_DEFAULT
                };
                int[] colors = new int[]{
                        theme.isDark() ? Color.WHITE : Color.BLACK,
                        theme.getTextColorForMode(),
                        theme.getIndicatorColor()
                };
                // Icons use the same three-state mapping as text, so an icon and a label with this
                // tag stay in step.
                ImageViewCompat.setImageTintList(iconView, new ColorStateList(states, colors));
            } else {
                // Views that are neither TextView nor ImageView get a state background instead of
                // a tint.
                int startColor = theme.isDark() ?
                        0x14000000 :
                        0x14FFFFFF;

                // Both gradient stops are the theme color, so the checked fill is flat theme
                // color.
                int[] gradientColors = new int[]{theme.getThemeColor(), theme.getThemeColor()};

                // Unchecked shows the translucent start color; checked shows the theme color.
                // Corners are 8 dp.
                view.setBackground(createGradientStateDrawable(view.getContext(), startColor, gradientColors, 8));
            }
        }

        //edgeColorItem
        else if ("edgeColorItem".equals(tag)) {
            int normalColor = theme.isDark() ?
                    0x14000000 :
                    0x14FFFFFF;

            int[] gradientColors = new int[]{theme.getThemeColor(), theme.getThemeColor()};
            // The background is set on every view with this tag, with 6 dp corners; only a
            // TextView also gets the three-state text colors below.
            view.setBackground(createGradientStateDrawable(view.getContext(), normalColor, gradientColors, 6));
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                int[][] states = new int[][]{
                        ColorBlendUtil.STATE_CHECKED, // checked
                        ColorBlendUtil.STATE_FOCUSED, // focused
                        ColorBlendUtil.STATE_DEFAULT  // normal
                };
                int[] colors = new int[]{
                        theme.isDark() ? Color.WHITE : Color.BLACK,
                        theme.getTextColorForMode(),
                        theme.getIndicatorColor()
                };
                textView.setTextColor(new ColorStateList(states, colors));
            }
        }
        // colorGroupItem
        else if ("colorGroupItem".equals(tag)) {
            int normalColor = theme.isDark() ?
                    0x14000000 :
                    0x14FFFFFF;

            // The checked fill is a fixed translucent black (alpha 0x2E) whatever the theme; only
            // the unchecked fill follows dark or light.
            int[] gradientColors = new int[]{0x2E000000, 0x2E000000};

            view.setBackground(createGradientStateDrawable(view.getContext(), normalColor, gradientColors, 8));
        }

        // 空心RadioButton
        else if ("holeRadioButton".equals(tag)) {

            int textColor = theme.getTextColorForMode();

            if (view instanceof RadioButton) {
                ((RadioButton) view).setTextColor(ColorBlendUtil.createStateList(theme.getIndicatorColor(), textColor));
                // The button is the theme color when checked, the mode text color when focused,
                // and the theme color at alpha 0x80 otherwise. Because the first match wins, a
                // checked button that is also focused shows the theme color.
                CompoundButtonCompat.setButtonTintList(
                        (CompoundButton) view,
                        new ColorStateList(new int[][]{ColorBlendUtil.STATE_CHECKED, ColorBlendUtil.STATE_FOCUSED, ColorBlendUtil.STATE_DEFAULT},
                                new int[]{theme.getThemeColor(), theme.getTextColorForMode(), ColorUtils.setAlphaComponent(theme.getThemeColor(), 0x80)}));
            }
        }

        // 标准提示框背景着色
        else if ("dialogBackground".equals(tag)) {

            // The background is the dialog resource, not a theme color, so it is the same for all
            // themes.
            view.setBackground(getDialogBackground(view.getContext()));
        }

        // 标准提示框标题着色
        else if ("dialogTitleColor".equals(tag)) {

            if (view instanceof TextView) {
                ((TextView) view).setTextColor(getTitleColor(view.getContext()));
            } else if (view instanceof ImageView) {
                // Icons are tinted with the same resource title color that TextViews get as text
                // color.
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(getTitleColor(view.getContext())));
            }
        }

        // 标准提示框Negative文字着色
        else if ("dialogNegativeText".equals(tag)) {

            if (view instanceof TextView) {

                ((TextView) view).setTextColor(ColorBlendUtil.createStateList(isDarkTheme() ? 0x80000000 : 0x80ffffff, 0x60cccccc));
            }
        }

        // 标准提示框信息内容字体着色
        else if ("dialogMsgColor".equals(tag)) {

            if (view instanceof TextView) {

                ((TextView) view).setTextColor(getMessageColor(view.getContext()));
            }
            if (view instanceof EditText) {

                ((EditText) view).setTextColor(getMessageColor(view.getContext()));
            }

        }

        // 标准提示框按钮着色
        else if ("dialogButtonColor".equals(tag)) {

            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(0xff888fa2, PorterDuff.Mode.SRC_IN);
            }

        }

        // 标准提示框按钮选择器
        else if ("dialogButtonSelector".equals(tag)) {

            if (view instanceof ImageView) {
                ViewUtils.applyBackground(view, DrawableUtils.createTransparentMask(0,
                        theme.isDark() ? 0xccababab : 0x33cccccc));
            }
        }

        // 自定义Toast背景
        else if ("customToastBg".equals(tag)) {

            int radius = DensityUtil.dpToPx(view.getContext(), 10);
            // A 10 dp rounded fill in the theme color; a TextView also gets white or black text,
            // following the theme's darkness.
            view.setBackground(DrawableUtils.createRoundedDrawable(radius, theme.getThemeColor()));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.isDark() ? Color.WHITE : Color.BLACK);
            }
        }

        // 标准提示框复选框
        else if ("dialogCheckBox".equals(tag)) {

            if (view instanceof AppCompatCheckBox) {

                Drawable checkBg = ResourceLoader.getDrawable(view.getContext(), MediaIds.checkBoxCheckedBackground);
                Drawable check = ResourceLoader.getDrawable(view.getContext(), MediaIds.checkBoxCheckMark);
                Drawable uncheck = ResourceLoader.getDrawable(view.getContext(), MediaIds.checkBoxUnchecked);
                // All three drawables must load; if any is null, the checkbox keeps its existing
                // button drawable.
                if (checkBg != null && check != null && uncheck != null) {

                    checkBg.setTint(theme.getThemeColor());
                    // LayerDrawable draws layers in array order, so the check mark is painted over
                    // the tinted background.
                    LayerDrawable checkedDrawable = new LayerDrawable(new Drawable[]{checkBg, check});
                    uncheck.setTint(getMessageColor(view.getContext()));
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    stateListDrawable.addState(ColorBlendUtil.STATE_CHECKED, checkedDrawable);
                    // The checked entry is added first so it wins over the default entry whenever
                    // the box is checked.
                    stateListDrawable.addState(ColorBlendUtil.STATE_DEFAULT, uncheck);

                    ((AppCompatCheckBox) view).setButtonDrawable(stateListDrawable);
                }
            }
        }

        // 标准提示框输入框
        else if ("dialogEditText".equals(tag)) {

            if (view instanceof EditText) {

                ((EditText) view).setTextColor(getTitleColor(view.getContext()));
                // The edit-text background is recolored to the theme color with SRC_IN; the text
                // itself uses the resource title color.
                view.setBackground(createTintedDrawable(view.getContext(), theme.getThemeColor()));
            }
        }

        //设置项分割线
        else if ("settingDivider".equals(tag)) {

            // A fixed low-alpha white that does not depend on the theme.
            view.setBackgroundColor(0x1affffff);
        }

        //通用对话框取消按钮
        else if ("commonDialogNegative".equals(tag)) {

            if (view instanceof TextView) {
                ((TextView) view).setTextColor(isDarkTheme() ? 0x99000000 : 0x99ffffff);
            }
            // Uses the radius computed in the constructor; the background is dark grey while
            // pressed and translucent white otherwise.
            ViewUtils.applyBackground(view, ThemeManager.getInstance().createNegativeButtonBackground(dialogButtonRadius));
        }

        //通用对话框取消按钮（仅文字）
        else if ("commonDialogNegative2".equals(tag)) {

            if (view instanceof TextView) {
                ((TextView) view).setTextColor(isDarkTheme() ? 0x80000000 : 0x80ffffff);
            }
        }

        //通用对话框中性按钮
        else if ("commonDialogNeutral".equals(tag)) {

            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ThemeManager.getInstance().getTitleColor(view.getContext()));
            }
            // The neutral button shares the negative button's background; only its text color
            // differs.
            ViewUtils.applyBackground(view, ThemeManager.getInstance().createNegativeButtonBackground(dialogButtonRadius));
        }

        //通用对话框确认按钮
        else if ("commonDialogPositive".equals(tag)) {

            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
            }

            // White text over a background built from the current theme's selected color; see
            // createPositiveButtonBackground.
            ViewUtils.applyBackground(view, ThemeManager.getInstance().createPositiveButtonBackground(dialogButtonRadius));
        }

        //通用对话框确认按钮遮罩，不做处理
        else if ("commonDialogPositiveCover".equals(tag)) {
        }

        //主题颜色View
        else if ("themeColorView".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ColorBlendUtil.createSelectedStateList(getTitleColor(view.getContext()), theme.getThemeColor()));
            }
            if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorBlendUtil.createSelectedStateList(getTitleColor(view.getContext()), theme.getThemeColor()));
            }
        }
        //其他主题项
        else if (listener != null) {
            // 自定义着色逻辑
            listener.applyTo(theme, tag, view);
        }

    }

    public void applyThemeWithListener(View rootView, ThemeApplier listener) {
        // Like applyTheme, but tags that no built-in branch handles are passed on to listener.
        applyThemeRecursive(rootView, getCurrentTheme(), listener);
    }

    public Drawable createCardBackground(Context context) {

        // Both gradient colors are fixed, so this card background does not change with the theme.
        int[] colors = new int[]{0xFF384254, 0xFF232934};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        int radius = DensityUtil.dpToPx(context, 22);
        // GradientDrawable reads radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. With 22 dp in the first four entries, the top corners are rounded and the
        // bottom corners are square.
        float[] radiiArray = {radius, radius, radius, radius, 0f, 0f, 0f, 0f};
        gradientDrawable.setCornerRadii(radiiArray);

        return gradientDrawable;
    }

    // 创建带圆角的负按钮背景
    public Drawable createNegativeButtonBackground(int radius) {

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed entry is added before the default so the opaque dark grey shows while
        // pressed; otherwise the fill is white at alpha 0x26.
        stateListDrawable.addState(ColorBlendUtil.STATE_PRESSED, DrawableUtils.createRoundedDrawable(radius, 0xff414347));
        stateListDrawable.addState(ColorBlendUtil.STATE_DEFAULT, DrawableUtils.createRoundedDrawable(radius, 0x26FFFFFF));

        return stateListDrawable;
    }

    // 创建带圆角的正按钮背景
    public Drawable createPositiveButtonBackground(int radius) {

        // Reads the current theme, not a theme argument, so the result follows whatever
        // setCurrentTheme last stored.
        BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();

        int themeColor = theme.getSelectedColor();
        // Alpha becomes 200 of 255. For example, selected color 0xFF32C8FF gives pressed color
        // 0xC832C8FF.
        int pressColor = ColorUtils.setAlphaComponent(themeColor, 200);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The default theme uses fixed two-color gradients for the pressed and normal states;
        // other themes use a solid selected color, made translucent while pressed.
        stateListDrawable.addState(ColorBlendUtil.STATE_PRESSED, theme.isDefaultTheme() ? theme.createGradientDrawable(radius, new int[]{0xff00a9d4, 0xff0c8ed9}) : DrawableUtils.createRoundedDrawable(radius, pressColor));
        stateListDrawable.addState(ColorBlendUtil.STATE_DEFAULT, theme.isDefaultTheme() ? theme.createGradientDrawable(radius, new int[]{0xff00c7f9, 0xff0ea7ff}) : DrawableUtils.createRoundedDrawable(radius, themeColor));
        return stateListDrawable;
    }

    public int getDialogBackgroundRes() {
        return MediaIds.dialogBackground;
    }

    public Drawable getDialogBackground(Context context) {
        // With a null context, the result is a transparent ColorDrawable; otherwise it is whatever
        // ResourceLoader returns for the dialog resource.
        Drawable result = new ColorDrawable(Color.TRANSPARENT);
        if (context != null) {
            result = ResourceLoader.getDrawable(context, getDialogBackgroundRes());
        }
        return result;
    }

    public int getMessageColor(Context context) {
        // Black is used only when context is null; otherwise the message color is read from
        // resources.
        int result = Color.BLACK;
        if (context != null) {
            result = context.getResources().getColor(FlagIds.messageColor);
        }
        return result;
    }

    public int getTitleColor(Context context) {
        // Same null-context rule as getMessageColor: black when context is null, the resource
        // title color otherwise.
        int result = Color.BLACK;
        if (context != null) {
            result = context.getResources().getColor(FlagIds.titleColor);
        }
        return result;
    }

    public BaseColorTheme getCurrentTheme() {
        // Loaded lazily from ThemePresets on first call and reused after that; a missing or bad
        // saved value yields the default preset theme.
        if (mCurrentTheme == null) {
            mCurrentTheme = ThemePresets.loadSavedTheme();
        }
        return mCurrentTheme;
    }

    public boolean isDarkTheme() {
        // Delegates to the current theme, which may be loaded from preferences on first call.
        return getCurrentTheme().isDark();
    }

    public void updateNightMode(Configuration configuration) {
        // Stores the static check's result; it depends on DeviceUtils support as well as the
        // configuration bits.
        this.nightMode = ThemeManager.isNightMode(configuration);
    }

    public void setCurrentTheme(BaseColorTheme theme) {
        // theme must not be null, because equals is called on it. A theme equal to the current one
        // causes no save, event or log.
        if (!theme.equals(getCurrentTheme())) {
            // The field is assigned before the event is posted, so subscribers that call
            // getCurrentTheme see the new theme. Only the theme color is persisted, so a later
            // load rebuilds a theme from that color alone.
            mCurrentTheme = theme;
            ThemePresets.saveTheme(theme);
            EventBus.getDefault().post(new ThemeChangeEvent(mCurrentTheme));
            EqualizerLogger.getInstance()
                    .logTheme();
        }
    }

    /**
     * Callback that receives each tagged view whose tag matched no built-in branch, together with
     * the theme being applied.
     */
    @FunctionalInterface
    public interface ThemeApplier {
        /**
         * @param theme BaseColorTheme
         * @param tag   控件tag
         * @param view  控件
         */
        void applyTo(BaseColorTheme theme, Object tag, View view);
    }
}
