/*
 * Copies the generated styleable arrays and attribute indices into static fields when the class
 * initialises. A view passes one array to obtainStyledAttributes and reads the TypedArray it gets
 * back with that same styleable's indices. Because the fields are not final, they are not
 * compile-time constants: they cannot serve as switch case labels, and an assignment to one
 * changes what every later reader sees.
 */
package app.ids;

import app.equalizer.R;

/**
 * Styleables of the custom views: each array field is a declare-styleable, each int field an index
 * into it. The fields are public, static and not final, like the other holders.
 */
public abstract class AttrIds {
    /**
     * The array field holds the same array object as R.styleable, not a copy; an index is a
     * position in that array, not an attribute id.
     */
    public static int[] appWallCountView = R.styleable.appWallCountView;
    public static int appWallCountViewPadding = R.styleable.appWallCountView_appWallCountViewPadding;
    public static int appWallCountViewTextSize = R.styleable.appWallCountView_appWallCountViewTextSize;

    /**
     * A TypedArray lists its values in the order of the array passed in, which is what makes these
     * positions valid.
     */
    public static int[] circleShaderView = R.styleable.circleShaderView;
    public static int circleShaderViewDrawable = R.styleable.circleShaderView_circleShaderViewDrawable;
    public static int circleShaderViewSize = R.styleable.circleShaderView_circleShaderViewSize;
    public static int circleShaderViewTextSize = R.styleable.circleShaderView_circleShaderViewTextSize;

    /**
     * CircularSeekBar_strokeWidth indexes this array only; the short strokeWidth further down
     * indexes GradientStrokeLayout and need not hold the same number.
     */
    public static int[] CircularSeekBar = R.styleable.CircularSeekBar;
    public static int CircularSeekBar_animationDuration = R.styleable.CircularSeekBar_animationDuration;
    public static int CircularSeekBar_backgroundDrawable = R.styleable.CircularSeekBar_backgroundDrawable;
    public static int CircularSeekBar_max = R.styleable.CircularSeekBar_max;
    public static int CircularSeekBar_progress = R.styleable.CircularSeekBar_progress;
    public static int CircularSeekBar_progressBackgroundColor = R.styleable.CircularSeekBar_progressBackgroundColor;
    public static int CircularSeekBar_progressColor = R.styleable.CircularSeekBar_progressColor;
    public static int CircularSeekBar_strokeWidth = R.styleable.CircularSeekBar_strokeWidth;
    public static int CircularSeekBar_thumbDrawable = R.styleable.CircularSeekBar_thumbDrawable;
    public static int CircularSeekBar_thumbSize = R.styleable.CircularSeekBar_thumbSize;
    public static int CircularSeekBar_visualizerBarCount = R.styleable.CircularSeekBar_visualizerBarCount;
    public static int CircularSeekBar_visualizerColor = R.styleable.CircularSeekBar_visualizerColor;
    public static int CircularSeekBar_visualizerGap = R.styleable.CircularSeekBar_visualizerGap;

    /**
     * A TypedArray returns the default passed to its getter when the XML leaves one of these
     * attributes unset.
     */
    public static int[] EdgeLightColorPreView = R.styleable.EdgeLightColorPreView;
    public static int EdgeLightColorPreView_dotRadius = R.styleable.EdgeLightColorPreView_dotRadius;
    public static int EdgeLightColorPreView_dotSpacing = R.styleable.EdgeLightColorPreView_dotSpacing;
    public static int EdgeLightColorPreView_maxDots = R.styleable.EdgeLightColorPreView_maxDots;
    // The same indices under the short names that view/EdgeLightColorPreView reads.
    public static int dotRadius = R.styleable.EdgeLightColorPreView_dotRadius;
    public static int dotSpacing = R.styleable.EdgeLightColorPreView_dotSpacing;
    public static int maxDots = R.styleable.EdgeLightColorPreView_maxDots;

    /**
     * cornerRadius and strokeWidth have no prefix, but they are valid only with
     * GradientStrokeLayout's TypedArray.
     */
    public static int[] GradientStrokeLayout = R.styleable.GradientStrokeLayout;
    public static int cornerRadius = R.styleable.GradientStrokeLayout_cornerRadius;
    public static int strokeWidth = R.styleable.GradientStrokeLayout_strokeWidth;

    /**
     * orientation is likewise an index into SeekBarStyleable alone.
     */
    public static int[] SeekBarStyleable = R.styleable.SeekBarStyleable;
    public static int orientation = R.styleable.SeekBarStyleable_orientation;

    public static int[] SeekBar2Styleable = R.styleable.SeekBar2Styleable;
    /**
     * thumbRatio indexes SeekBar2Styleable; HorizontalSeekBar2_thumbRatio below is a separate
     * index into another array, and the two need not match.
     */
    public static int thumbRatio = R.styleable.SeekBar2Styleable_thumbRatio;
    public static int trackHeight = R.styleable.SeekBar2Styleable_trackHeight;

    public static int[] HorizontalSeekBar2 = R.styleable.HorizontalSeekBar2;
    public static int HorizontalSeekBar2_barHeight = R.styleable.HorizontalSeekBar2_barHeight;
    public static int HorizontalSeekBar2_thumbRatio = R.styleable.HorizontalSeekBar2_thumbRatio;

    /**
     * Seven indices for one item view, all read from the one TypedArray obtained with this array.
     */
    public static int[] PreferenceItemView = R.styleable.PreferenceItemView;
    public static int PreferenceItemView_defaultValue = R.styleable.PreferenceItemView_defaultValue;
    public static int PreferenceItemView_prefKey = R.styleable.PreferenceItemView_prefKey;
    public static int PreferenceItemView_prefName = R.styleable.PreferenceItemView_prefName;
    public static int PreferenceItemView_summaryAlternate = R.styleable.PreferenceItemView_summaryAlternate;
    public static int PreferenceItemView_summaryDefault = R.styleable.PreferenceItemView_summaryDefault;
    public static int PreferenceItemView_title = R.styleable.PreferenceItemView_title;
    public static int PreferenceItemView_type = R.styleable.PreferenceItemView_type;

    /**
     * Upper-case names as they stand; each index belongs to ROTATE_VIEW only.
     */
    public static int[] ROTATE_VIEW = R.styleable.ROTATE_VIEW;
    public static int ROTATE_VIEW_DISABLED_COLOR = R.styleable.ROTATE_VIEW_DISABLED_COLOR;
    public static int ROTATE_VIEW_GRADIENT_COLORS = R.styleable.ROTATE_VIEW_GRADIENT_COLORS;
    public static int ROTATE_VIEW_PROGRESS_COLOR = R.styleable.ROTATE_VIEW_PROGRESS_COLOR;
    public static int ROTATE_VIEW_SPACING = R.styleable.ROTATE_VIEW_SPACING;
    public static int ROTATE_VIEW_STROKE_WIDTH = R.styleable.ROTATE_VIEW_STROKE_WIDTH;
    public static int ROTATE_VIEW_THUMB = R.styleable.ROTATE_VIEW_THUMB;
    public static int ROTATE_VIEW_TICK = R.styleable.ROTATE_VIEW_TICK;
    public static int ROTATE_VIEW_TRACK_COLOR = R.styleable.ROTATE_VIEW_TRACK_COLOR;

    /**
     * RunModeItemView_icon, ShapeSelectItemView_icon and ShapeTuneItemView_icon share a suffix but
     * index different arrays, each valid only with its own.
     */
    public static int[] RunModeItemView = R.styleable.RunModeItemView;
    public static int RunModeItemView_background = R.styleable.RunModeItemView_background;
    public static int RunModeItemView_icon = R.styleable.RunModeItemView_icon;
    public static int RunModeItemView_itemId = R.styleable.RunModeItemView_itemId;
    public static int RunModeItemView_text = R.styleable.RunModeItemView_text;

    /**
     * Both indices belong to SeekBarEffect's array alone.
     */
    public static int[] SeekBarEffect = R.styleable.SeekBarEffect;
    public static int SeekBarEffect_barWidth = R.styleable.SeekBarEffect_barWidth;
    public static int SeekBarEffect_thumbScale = R.styleable.SeekBarEffect_thumbScale;

    public static int[] ShapeSelectItemView = R.styleable.ShapeSelectItemView;
    public static int ShapeSelectItemView_icon = R.styleable.ShapeSelectItemView_icon;
    public static int ShapeSelectItemView_label = R.styleable.ShapeSelectItemView_label;
    public static int ShapeSelectItemView_text = R.styleable.ShapeSelectItemView_text;

    /**
     * A getter given an index from another styleable reads whatever sits at that position in this
     * array.
     */
    public static int[] ShapeTuneItemView = R.styleable.ShapeTuneItemView;
    public static int ShapeTuneItemView_endValue = R.styleable.ShapeTuneItemView_endValue;
    public static int ShapeTuneItemView_icon = R.styleable.ShapeTuneItemView_icon;
    public static int ShapeTuneItemView_showCheck = R.styleable.ShapeTuneItemView_showCheck;
    public static int ShapeTuneItemView_startValue = R.styleable.ShapeTuneItemView_startValue;
    public static int ShapeTuneItemView_text = R.styleable.ShapeTuneItemView_text;

    /**
     * SquareLayout_ratio and SquareView's two indices belong to different arrays and cannot be
     * mixed.
     */
    public static int[] SquareLayout = R.styleable.SquareLayout;
    public static int SquareLayout_ratio = R.styleable.SquareLayout_ratio;

    public static int[] SquareView = R.styleable.SquareView;
    public static int SquareView_measureScale = R.styleable.SquareView_measureScale;
    public static int SquareView_measureType = R.styleable.SquareView_measureType;

    /**
     * columns and rows are two indices into VisualizerView's array, read from one TypedArray.
     */
    public static int[] VisualizerView = R.styleable.VisualizerView;
    public static int VisualizerView_color = R.styleable.VisualizerView_color;
    public static int VisualizerView_columns = R.styleable.VisualizerView_columns;
    public static int VisualizerView_rows = R.styleable.VisualizerView_rows;
}
