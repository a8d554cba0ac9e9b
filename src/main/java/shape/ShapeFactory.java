/*
 * Builds edge shapes from factory settings and overlays values saved as JSON in AppPreferences.
 * create gives a type's defaults, getByIndex layers the saved JSON on top, and save writes a shape
 * back along with the type in use and the run mode. resetShapes and hasCustomShape work over all
 * COUNT types. Every shape built picks up the single saved run mode, whichever type last wrote it.
 */
package shape;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppPreferences;
import m4.CircleStyle;
import m4.RectStyle;
import m4.TabConfig;

/**
 * Makes and keeps the edge shapes. Each shape type (0 basic, 1 tab, 2 notch, 3 bar, 4 circle) is
 * saved under its own key, so a type picked again comes back as it was left; the type in use and
 * its run mode are saved beside them.
 */
public abstract class ShapeFactory {
    private static final int COUNT = 5;
    private static final String KEY_SHAPE = "edge_shape_";
    private static final String KEY_INDEX = "edge_shape_index";
    private static final String KEY_RUN_MODE = "key_edge_run_mode";

    /**
     * The factory settings of a type, with the run mode in use.
     */
    private static EdgeShape create(int index) {
        EdgeShape shape;
        switch (index) {
            case 1:
                shape = new TabConfig(0.5f, 0.5f, 0.5f, 0.5f);
                break;
            case 2:
                shape = new RectStyle(0.5f, 0.5f, 0.5f, 0.5f, 0.5f);
                break;
            case 3:
                // A bar near the top centre
                shape = new CircleStyle(3, 0.1f, 0.2f, 0.5f, 0.02f);
                break;
            case 4:
                shape = new CircleStyle(4, 0.15f, 0f, 0.5f, 0.02f);
                break;
            // Any index outside 1..4 gives the basic shape, which has no ratios.
            default:
                shape = new EdgeShape(0);
        }
        shape.setRunMode(AppPreferences.getInstance().getInt(KEY_RUN_MODE, 0));
        return shape;
    }

    public static EdgeShape createDefault() {
        return create(0);
    }

    /**
     * The shape in use, as saved.
     */
    public static EdgeShape createShape() {
        return getByIndex(AppPreferences.getInstance().getInt(KEY_INDEX, 0));
    }

    /**
     * The saved shape of this type, or its factory settings when none is saved or the saved entry
     * can't be read.
     */
    public static EdgeShape getByIndex(int index) {
        // Ratios beyond the saved array keep their defaults, and extra saved ratios are ignored:
        // three saved ratios on a five-ratio shape change only the first three.
        EdgeShape shape = create(index);
        String json = AppPreferences.getInstance().getString(KEY_SHAPE + index, null);
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray ratios = object.getJSONArray("ratios");
                for (int i = 0; i < ratios.length() && i < shape.ratios.length; i++) {
                    shape.ratios[i] = (float) ratios.getDouble(i);
                }
                shape.setSize((float) object.getDouble("size"));
                shape.setOpacity((float) object.getDouble("opacity"));
                shape.setBlur((float) object.getDouble("blur"));
            } catch (JSONException e) {
                // A missing or non-numeric field throws, and a fresh default shape is returned, so
                // any ratios already read are dropped too.
                return create(index);
            }
        }
        return shape;
    }

    /**
     * Saves the shape under its type, makes it the shape in use and its run mode the one in use.
     */
    public static void save(EdgeShape shape) {
        try {
            JSONArray ratios = new JSONArray();
            for (float ratio : shape.ratios) {
                ratios.put(ratio);
            }
            // The stored form looks like {"ratios":[0.5,0.5],"size":0.5,"opacity":0.5,"blur":0};
            // the run mode is not part of it.
            JSONObject object = new JSONObject().put("ratios", ratios).put("size", shape.getSize())
                    .put("opacity", shape.getOpacity()).put("blur", shape.getBlur());
            AppPreferences.getInstance().putString(KEY_SHAPE + shape.getShapeIndex(), object.toString());
        } catch (JSONException e) {
            // put only throws for NaN or infinite values, which the sliders don't give
            return;
        }
        // These are written only after the shape itself, so a failed write above leaves the type
        // in use and the run mode unchanged.
        AppPreferences.getInstance().putInt(KEY_INDEX, shape.getShapeIndex());
        AppPreferences.getInstance().putInt(KEY_RUN_MODE, shape.getRunMode());
    }

    /**
     * Forgets every saved shape; the basic shape is in use again.
     */
    public static void resetShapes() {
        for (int i = 0; i < COUNT; i++) {
            // Each key is overwritten with null rather than removed; the run mode keeps its saved
            // value.
            AppPreferences.getInstance().putString(KEY_SHAPE + i, null);
        }
        AppPreferences.getInstance().putInt(KEY_INDEX, 0);
    }

    /**
     * Whether a type other than the basic one is in use, or a saved shape differs from its factory
     * settings.
     */
    public static boolean hasCustomShape() {
        // Any type other than 0 counts as custom without reading a saved shape.
        if (AppPreferences.getInstance().getInt(KEY_INDEX, 0) != 0) {
            return true;
        }
        for (int i = 0; i < COUNT; i++) {
            // equals ignores the run mode, so a changed run mode alone does not count; each pass
            // parses that type's saved JSON.
            if (!getByIndex(i).equals(create(i))) {
                return true;
            }
        }
        return false;
    }
}
