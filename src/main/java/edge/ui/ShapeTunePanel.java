/*
 * Builds the shape tuning panel: a shape picker, sliders for size, opacity, blur and rotate speed,
 * a choice of rotation direction, and a ShapeTuneHelper that fills optionsContainer with options
 * for the current shape. Shape edits change shape in place and go through saveShape, which stores
 * it and hands the same object to the edge lighting view and EdgeController. Rotate speed and
 * direction are not part of the shape and go to AppPreferences, the view and the controller
 * directly. Whenever shape is replaced, a new helper is created for it. The unlinkRadius
 * preference, set by the opacity check box, ties opacity to size in onPercentChanged and
 * setItemsEnabled.
 */
package edge.ui;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.theme.ThemeManager;
import app.util.AppPreferences;

import com.zenlelor.library.activity.ActivityEdgeLighting;
import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.model.edge.ShapeTuneItemView;
import com.zenlelor.library.view.EqualizerSingleGroup2;

import util.BuildConfig;
import common.ViewUtils;

import controller.EdgeController;

import shape.EdgeShape;
import shape.ShapeFactory;

import animation.EdgeAnimator;

import tune.ShapeTuneHelper;

public class ShapeTunePanel implements EqualizerSingleGroup2.OnSingleSelectListener, ShapeTuneItemView.OnSeekPercentChangedListener, ShapeTuneHelper.ShapeChangeListener, View.OnClickListener {

    private final View rootView;
    private final BaseActivity activity;
    /**
     * Built over rootView; the host must forward onResume and onPause so it runs only while
     * visible.
     */
    private final EdgeAnimator animController;
    /**
     * Replaced in onShapeChanged, onItemSelected and refresh; slider edits change it in place.
     */
    private EdgeShape shape;
    private LinearLayout optionsContainer;
    private EqualizerSingleGroup2 shapeGroup;
    private ShapeTuneItemView sizeItem;
    private ShapeTuneItemView opacityItem;
    private ShapeTuneItemView blurItem;
    private ShapeTuneItemView rotateSpeedItem;
    /**
     * Bound to one shape, so it is recreated and reattached each time shape is replaced.
     */
    private ShapeTuneHelper shapeTuneHelper;
    private View orientationOnView;
    private View orientationOffView;

    public ShapeTunePanel(BaseActivity activity) {
        this.activity = activity;
        if (activity.getEdgeLightingView() != null) {
            shape = activity.getEdgeLightingView().getShape();
        }
        if (shape == null) {
            shape = ShapeFactory.createDefault();
        }
        rootView = activity.getLayoutInflater().inflate(LayoutResources.shape_tune_panel, new FrameLayout(activity), false);
        animController = new EdgeAnimator(activity, rootView);

        orientationOnView = rootView.findViewById(IdResources.orientation_on);
        orientationOffView = rootView.findViewById(IdResources.orientation_off);
        orientationOnView.setOnClickListener(this);
        orientationOffView.setOnClickListener(this);
        // Only shows the saved direction; it does not write anything back.
        updateSelection(AppPreferences.getInstance().isRotateOrientation());

        optionsContainer = rootView.findViewById(IdResources.shape_options_layout);
        // The helper is made only after shape is known to be non-null.
        shapeTuneHelper = ShapeTuneHelper.create(activity, shape);
        shapeTuneHelper.setShapeChangeListener(this);
        shapeTuneHelper.attachTo(optionsContainer);

        shapeGroup = rootView.findViewById(IdResources.shape_group);
        shapeGroup.setSelectIndex(shape.getShapeIndex());
        shapeGroup.setOnSingleSelectListener(this);

        sizeItem = rootView.findViewById(IdResources.shape_size);
        sizeItem.setProgress(shape.getSize());
        sizeItem.setOnSeekPercentChangedListener(this);

        opacityItem = rootView.findViewById(IdResources.shape_opacity);
        opacityItem.setOnSeekPercentChangedListener(this);
        opacityItem.setProgress(shape.getOpacity());
        // The box starts from the stored unlinkRadius preference.
        opacityItem.setCheckBox(AppPreferences.getInstance().isUnlinkRadius());

        blurItem = rootView.findViewById(IdResources.shape_blur);
        blurItem.setProgress(shape.getBlur());
        blurItem.setOnSeekPercentChangedListener(this);

        rotateSpeedItem = rootView.findViewById(IdResources.rotate_speed);
        rotateSpeedItem.setProgress(AppPreferences.getInstance().getDegreesSpeed());
        rotateSpeedItem.setOnSeekPercentChangedListener(this);
        ThemeManager.getInstance().applyTheme(this.rootView);
    }

    /**
     * Marks one option, with its icon and label, as selected and the other as unselected, so
     * exactly one shows as chosen.
     */
    private void updateSelection(boolean clockwise) {
        if (clockwise) {
            orientationOnView.setSelected(true);
            rootView.findViewById(IdResources.orientation_on_icon).setSelected(true);
            rootView.findViewById(IdResources.orientation_on_label).setSelected(true);
            orientationOffView.setSelected(false);
            rootView.findViewById(IdResources.orientation_off_icon).setSelected(false);
            rootView.findViewById(IdResources.orientation_off_label).setSelected(false);
        } else {
            orientationOnView.setSelected(false);
            rootView.findViewById(IdResources.orientation_on_icon).setSelected(false);
            rootView.findViewById(IdResources.orientation_on_label).setSelected(false);
            orientationOffView.setSelected(true);
            rootView.findViewById(IdResources.orientation_off_icon).setSelected(true);
            rootView.findViewById(IdResources.orientation_off_label).setSelected(true);
        }
    }

    /**
     * Stores the shape first, then gives the same instance to the view and the controller.
     */
    private void saveShape() {
        ShapeFactory.save(shape);
        activity.getEdgeLightingView().setShape(shape);
        EdgeController.getInstance().setShape(shape);
    }

    @Override
    public void onShapeChanged(EdgeShape shape) {
        // The helper may hand over a different object, which becomes the shape that later slider
        // edits change.
        this.shape = shape;
        saveShape();
    }

    @Override
    public void onSeekTracking(View seekBar, boolean isTouch) {
        ((ActivityEdgeLighting) activity).setCurrentPageTouchDisallowed(isTouch);
    }

    /**
     * Returning false lets every selection through.
     */
    @Override
    public boolean interceptSelect(EqualizerSingleGroup2 view, int position) {
        return false;
    }

    @Override
    public void onItemSelected(View view, int position) {
        // The shape is replaced by the preset at that position, and a new helper is built for it
        // because the old helper still points at the previous shape.
        shape = ShapeFactory.getByIndex(position);
        shapeTuneHelper = ShapeTuneHelper.create(activity, shape);
        shapeTuneHelper.setShapeChangeListener(this);
        shapeTuneHelper.attachTo(optionsContainer);
        saveShape();
    }

    @Override
    public void onPercentChanged(View view, float percent) {
        if (view == sizeItem) {
            shape.setSize(percent);
            // While the check box is set, the opacity follows the size
            if (AppPreferences.getInstance().isUnlinkRadius()) {
                // For example, a size of 0.4 also sets the opacity to 0.4 and moves its slider,
                // and one save covers both.
                shape.setOpacity(percent);
                opacityItem.setProgress(percent);
            }
            saveShape();
        } else if (view == opacityItem) {
            shape.setOpacity(percent);
            saveShape();
        } else if (view == blurItem) {
            shape.setBlur(percent);
            saveShape();
        } else if (view == rotateSpeedItem) {
            // Rotate speed is kept in preferences, so saveShape is not called.
            AppPreferences.getInstance().setDegreesSpeed(percent);
            activity.getEdgeLightingView().setDegreesSpeed(percent);
            EdgeController.getInstance().setDegreesSpeed(percent);
        }
    }

    @Override
    public void onCheckChanged(ImageView imageView, boolean isChecked) {
        if (BuildConfig.DEBUG) {
            // Logged only in debug builds.
            Log.e("dev777", "isChecked = " + isChecked);
        }
        if (isChecked) {
            // Checking copies the current size into the opacity at once; unchecking leaves the
            // opacity as it is.
            shape.setOpacity(shape.getSize());
            opacityItem.setProgress(shape.getSize());
            saveShape();
        }
        // Stored whether the box was checked or unchecked, so later size changes read the new
        // state.
        AppPreferences.getInstance().setUnlinkRadius(isChecked);
        // Only the item_seekbar, item_progress and item_title children of the opacity item follow;
        // its check box is not among them.
        for (int id : new int[]{IdResources.item_seekbar, IdResources.item_progress, IdResources.item_title}) {
            // These parts are enabled only while the box is unchecked.
            ViewUtils.filterViews(opacityItem.findViewById(id), !isChecked, null);
        }
    }

    public View getView() {
        return rootView;
    }

    public void onResume() {
        if (animController != null) animController.resume();
    }

    public void onPause() {
        if (animController != null) animController.pause();
    }

    /**
     * Rebuilds the helper and every control from the stored shape and preferences without saving
     * anything.
     */
    public void refresh() {
        shape = activity.getEdgeLightingView().getShape();
        float rotateSpeed = AppPreferences.getInstance().getDegreesSpeed();
        shapeTuneHelper = ShapeTuneHelper.create(activity, shape);
        shapeTuneHelper.setShapeChangeListener(this);
        shapeTuneHelper.attachTo(optionsContainer);
        sizeItem.setProgress(shape.getSize());
        opacityItem.setProgress(shape.getOpacity());
        blurItem.setProgress(shape.getBlur());
        rotateSpeedItem.setProgress(rotateSpeed);
        updateSelection(AppPreferences.getInstance().isRotateOrientation());
        shapeGroup.setSelectIndex(shape.getShapeIndex());
        opacityItem.setCheckBox(AppPreferences.getInstance().isUnlinkRadius());
    }

    public void setItemsEnabled(final boolean enabled) {
        ViewUtils.filterViews(rootView, enabled, new ViewUtils.ViewFilter<View>() {
            @Override
            public boolean matches(View view) {
                // The opacity item enables its children itself; its slider stays off while linked to the size
                if (enabled && view == opacityItem) {
                    // When enabling, the check box and the start and end views are always enabled,
                    // but the title, slider and progress stay off while opacity is linked;
                    // returning true marks the item as handled here.
                    ViewUtils.filterViews(opacityItem.findViewById(IdResources.item_checkbox), enabled, null);
                    ViewUtils.filterViews(opacityItem.findViewById(IdResources.item_title), !AppPreferences.getInstance().isUnlinkRadius(), null);
                    ViewUtils.filterViews(opacityItem.findViewById(IdResources.item_seekbar), !AppPreferences.getInstance().isUnlinkRadius(), null);
                    opacityItem.findViewById(IdResources.item_start_view).setEnabled(enabled);
                    opacityItem.findViewById(IdResources.item_end_view).setEnabled(enabled);
                    ViewUtils.filterViews(opacityItem.findViewById(IdResources.item_progress), !AppPreferences.getInstance().isUnlinkRadius(), null);
                    return true;
                }
                // Every other view, and the opacity item when disabling, gets the plain enabled
                // state.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch shows the choice, stores it, then pushes it to the view and the controller.
        if (v.getId() == IdResources.orientation_on) {
            updateSelection(true);
            AppPreferences.getInstance().setRotateOrientation(true);
            activity.getEdgeLightingView().setRotateOrientation(true);
            EdgeController.getInstance().setRotateOrientation(true);
        } else if (v.getId() == IdResources.orientation_off) {
            updateSelection(false);
            AppPreferences.getInstance().setRotateOrientation(false);
            activity.getEdgeLightingView().setRotateOrientation(false);
            EdgeController.getInstance().setRotateOrientation(false);
        }
    }
}
