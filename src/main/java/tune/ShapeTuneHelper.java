/*
 * Links slider rows to ratios of one shared EdgeShape. attachTo reads a flat table for the shape
 * index, stores each row's ratio index in the view tag and starts the row at the current ratio;
 * onPercentChanged reads the tag back to know which ratio to write, then reports the shape. During
 * a drag, a hosting ActivityEdgeLighting is told to block page touches.
 */
package tune;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelor.library.activity.ActivityEdgeLighting;
import com.zenlelor.library.activity.model.edge.ShapeTuneItemView;

import app.ids.IdResources;
import app.ids.StringResources;
import shape.EdgeShape;

/**
 * The sliders for the ratios a shape type adds (see EdgeShape), one row each, built into a
 * container. A moved slider sets its ratio on the shape and reports the shape.
 */
public class ShapeTuneHelper implements ShapeTuneItemView.OnSeekPercentChangedListener {
    public interface ShapeChangeListener {
        void onShapeChanged(EdgeShape shape);
    }

    private final Context context;
    private final EdgeShape shape;
    /**
     * Optional; while null, slider moves still change the shape but nobody is told.
     */
    private ShapeChangeListener listener;

    private ShapeTuneHelper(Context context, EdgeShape shape) {
        this.context = context;
        this.shape = shape;
    }

    /**
     * The helper keeps the caller's shape object and edits it in place.
     */
    public static ShapeTuneHelper create(Context context, EdgeShape shape) {
        return new ShapeTuneHelper(context, shape);
    }

    /**
     * Rows of each shape type as {label, ratio index} pairs; the circle (4) has no height.
     */
    private static int[] getRows(int shapeIndex) {
        // Even positions hold a string resource for the label and odd positions the ratio index
        // used by getRatio and setRatio; case 2, for example, gives five rows with ratio indexes 0
        // to 4. Any index outside 1 to 4 gives no rows.
        int widthLabel = StringResources.shape_tune_width, heightLabel = StringResources.shape_tune_height;
        switch (shapeIndex) {
            case 1:
                return new int[]{widthLabel, 0, heightLabel, 1, StringResources.shape_tune_curve, 2, StringResources.shape_tune_bulge, 3};
            case 2:
                return new int[]{widthLabel, 0, heightLabel, 1, StringResources.shape_tune_curve, 2, StringResources.shape_tune_bulge, 3,
                        StringResources.shape_tune_inset, 4};
            case 3:
                return new int[]{widthLabel, 0, heightLabel, 1, StringResources.shape_tune_x, 2, StringResources.shape_tune_y, 3};
            case 4:
                return new int[]{widthLabel, 0, StringResources.shape_tune_x, 2, StringResources.shape_tune_y, 3};
            default:
                return new int[0];
        }
    }

    public void setShapeChangeListener(ShapeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the container's rows with this shape's.
     */
    public void attachTo(ViewGroup container) {
        // Cleared first, so calling again never stacks a second set of rows.
        container.removeAllViews();
        int[] rows = getRows(shape.getShapeIndex());
        // Steps by two over the pairs; every table has even length, so rows[i + 1] is always in
        // range.
        for (int i = 0; i < rows.length; i += 2) {
            ShapeTuneItemView item = new ShapeTuneItemView(context, null);
            ((TextView) item.findViewById(IdResources.tune_label)).setText(rows[i]);
            // Without layout attributes the value has no range to show, and there is no check.
            item.findViewById(IdResources.tune_value).setVisibility(View.GONE);
            item.findViewById(IdResources.tune_check_layout).setVisibility(View.GONE);
            // The ratio index is boxed to Integer on the tag and cast back in onPercentChanged, so
            // the tag must hold nothing else.
            item.setTag(rows[i + 1]);
            // Progress is set before the listener is attached, so this first value never reaches
            // onPercentChanged and neither changes the shape nor notifies.
            item.setProgress(shape.getRatio(rows[i + 1]));
            item.setOnSeekPercentChangedListener(this);
            container.addView(item);
        }
    }

    /**
     * Reads the row's ratio index from its tag, writes the new percent into the shape, then passes
     * that same updated instance to the listener if one is set.
     */
    @Override
    public void onPercentChanged(View itemView, float percent) {
        shape.setRatio((Integer) itemView.getTag(), percent);
        if (listener != null) {
            listener.onShapeChanged(shape);
        }
    }

    /**
     * The tracking flag is forwarded unchanged, so page touches stay disallowed until a call with
     * false; a context of any other type ignores it.
     */
    @Override
    public void onSeekTracking(View itemView, boolean tracking) {
        // Keeps the page from swiping while a slider is dragged.
        if (context instanceof ActivityEdgeLighting) {
            ((ActivityEdgeLighting) context).setCurrentPageTouchDisallowed(tracking);
        }
    }

    @Override
    public void onCheckChanged(ImageView checkIcon, boolean checked) {
        // The rows' check boxes are hidden in attachTo: there is no check to follow.
    }
}
