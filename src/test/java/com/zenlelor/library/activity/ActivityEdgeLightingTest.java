/*
 * Exercises the edge lighting editor on a fixed 360x640dp xhdpi screen. The effect page is tested
 * for shape, linked opacity, rotation and the on/off switch. The decoration page is tested for run
 * mode, border style and preset colours. The edge list is tested for adding through the colour
 * picker, rename checks, drag reordering and deletion, and further tests cover the premium-only
 * reset and a refresh that keeps the chosen shape. start reloads EdgeManager, opens the chosen
 * page and settles; settle, dialog and row let the tests wait for posted work, find showing
 * dialogs and reach list rows. Because preferences, EdgeManager and storage are singletons, later
 * assertions read the same state the UI wrote.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.dialog.ColorPickerDialog;
import app.dialog.EditEdgeNameDialog;
import app.dialog.MessageDialog;
import app.equalizer.fragment.EffectFragment;
import app.ids.IdResources;
import app.util.AppPreferences;
import com.zenlelor.library.entity.EdgeEntity;
import edge.EdgeManager;
import shape.ShapeFactory;
import storage.EdgeStorage;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityEdgeLightingTest {
    private ActivityEdgeLighting activity;

    /**
     * Three rounds of a 150 ms real sleep followed by a one-second looper idle. This lets
     * background work post its results and lets each round of posted layout run, about 450 ms of
     * wall time in total.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(150);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    private void start(int page) throws Exception {
        // Reloading before the activity is built makes the manager reread its edges before any
        // screen reads them.
        EdgeManager.getInstance().reload();
        activity = Robolectric.buildActivity(ActivityEdgeLighting.class).setup().get();
        ((ViewPager2) activity.findViewById(IdResources.viewPager)).setCurrentItem(page, false);
        settle();
    }

    /**
     * Returns the first fragment of the requested type whose dialog exists and is showing, or
     * null. A null result is also used to assert that no dialog appeared.
     */
    private <T extends DialogFragment> T dialog(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Scrolling and then settling gives the row time to be bound. findViewHolderForAdapterPosition
     * returns null for a row that is not laid out, so this fails if the scroll does not bring it
     * into view.
     */
    private View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void effectPageSwitchesShapeAndRotation() throws Exception {
        start(0);
        View lighting = activity.getEdgeLightingView();
        assertEquals(View.VISIBLE, lighting.getVisibility());
        ViewGroup shapes = activity.findViewById(IdResources.shape_group);
        // The fourth tile sets shape index 3, both in the factory and in the preview view.
        shapes.getChildAt(3).performClick();
        assertEquals(3, ShapeFactory.createShape().getShapeIndex());
        assertEquals(3, activity.getEdgeLightingView().getShape().getShapeIndex());
        // linking ties the opacity to the size and takes its slider out of use
        View opacity = activity.findViewById(IdResources.shape_opacity);
        View check = opacity.findViewById(IdResources.tune_check_layout);
        // The check toggles a preference. While isUnlinkRadius reads true the opacity slider is
        // disabled, and the shape's opacity equals its size.
        check.performClick();
        assertFalse(AppPreferences.getInstance().isUnlinkRadius());
        assertTrue(opacity.findViewById(IdResources.item_seekbar).isEnabled());
        check.performClick();
        assertTrue(AppPreferences.getInstance().isUnlinkRadius());
        assertFalse(opacity.findViewById(IdResources.item_seekbar).isEnabled());
        assertEquals(ShapeFactory.createShape().getSize(), ShapeFactory.createShape().getOpacity(), 0f);
        // The orientation-off option and the select box each write their preference at once.
        // Turning lighting off also hides the preview.
        activity.findViewById(IdResources.orientation_off).performClick();
        assertFalse(AppPreferences.getInstance().isRotateOrientation());
        activity.findViewById(IdResources.selectBox).performClick();
        assertFalse(AppPreferences.getInstance().isLightingEnable());
        assertEquals(View.GONE, lighting.getVisibility());
    }

    @Test
    public void opacityRowComesBackAfterLightingOffAndOn() throws Exception {
        // The same off/on cycle runs once for each value of the preference, and every round begins
        // with start, so a fresh activity is used each time.
        for (boolean linked : new boolean[]{false, true}) {
            AppPreferences.getInstance().setUnlinkRadius(linked);
            start(0);
            View box = activity.findViewById(IdResources.selectBox);
            box.performClick();
            settle();
            box.performClick();
            settle();
            assertTrue(AppPreferences.getInstance().isLightingEnable());
            View opacity = activity.findViewById(IdResources.shape_opacity);
            assertTrue(opacity.findViewById(IdResources.tune_check_layout).isEnabled());
            // After lighting comes back, the check row is always enabled, but the slider follows
            // the preference: a stored true leaves it disabled.
            assertEquals(!linked, opacity.findViewById(IdResources.tune_seek_bar).isEnabled());
        }
    }

    @Test
    public void decorationsSaveRunModeStyleAndColours() throws Exception {
        start(1);
        RecyclerView modes = activity.findViewById(IdResources.run_mode_list);
        // The third run-mode tile stores a non-zero mode, and new shapes take that mode.
        modes.getChildAt(2).performClick();
        int mode = AppPreferences.getInstance().getInt("key_edge_run_mode", 0);
        assertNotEquals(0, mode);
        assertEquals(mode, ShapeFactory.createShape().getRunMode());
        // only the chosen tile shows its check mark
        settle();
        assertEquals(View.VISIBLE, modes.getChildAt(2).findViewById(IdResources.item_check).getVisibility());
        assertEquals(View.GONE, modes.getChildAt(0).findViewById(IdResources.item_check).getVisibility());
        RecyclerView styles = activity.findViewById(IdResources.decorate_list);
        styles.getChildAt(1).performClick();
        // After the click the stored style id differs from the fallback passed to getInt, so a
        // real id was saved.
        assertNotEquals(1001, AppPreferences.getInstance().getInt("border_style_id", 1001));
        RecyclerView list = activity.findViewById(IdResources.recycler_view);
        // Row 0 of the list holds the preset colours. Choosing one turns preset mode on and makes
        // the edge colours start with that preset's colours.
        ViewGroup presets = row(list, 0).findViewById(IdResources.edge_color_container);
        presets.getChildAt(1).performClick();
        assertTrue(AppPreferences.getInstance().isUsePresetEdge());
        int[] preset = EdgeManager.getInstance().getPresetColors(AppPreferences.getInstance().getPresetEdgePosition());
        assertEquals(preset[0], EdgeManager.getInstance().getColors()[0]);
        // The border checkbox turns preset mode off again.
        activity.findViewById(IdResources.border_checkbox).performClick();
        assertFalse(AppPreferences.getInstance().isUsePresetEdge());
    }

    @Test
    public void edgeListAddsRenamesAndDeletes() throws Exception {
        start(1);
        RecyclerView list = activity.findViewById(IdResources.recycler_view);
        List<EdgeEntity> before = EdgeStorage.getInstance().loadEdges();
        int count = before.size();
        // Row 0 holds the presets and edge i sits at row i + 1, so with count edges the add row is
        // at count + 1.
        row(list, count + 1).performClick();
        settle();
        ColorPickerDialog picker = dialog(ColorPickerDialog.class);
        EditText hex = picker.getView().findViewById(IdResources.colorHexEdit);
        hex.requestFocus();
        // The field is focused before the text is set, and the hex text is read as ARGB. The same
        // digits appear in the expected colour stored for the new edge.
        hex.setText("FF00FF00");
        picker.getView().findViewById(IdResources.dialogPositive).performClick();
        settle();
        List<EdgeEntity> after = EdgeStorage.getInstance().loadEdges();
        assertEquals(count + 1, after.size());
        // The new edge is appended, so it lands at index count.
        assertEquals(0xFF00FF00, after.get(count).getColor());

        row(list, 1).findViewById(IdResources.edge_name).performClick();
        settle();
        EditEdgeNameDialog rename = dialog(EditEdgeNameDialog.class);
        EditText name = rename.getView().findViewById(IdResources.nameEdit);
        // Both a blank name and the name of an existing edge are refused, and the dialog stays
        // open in each case.
        for (String refused : new String[]{"  ", before.get(1).getName()}) {
            name.setText(refused);
            rename.getView().findViewById(IdResources.dialogPositive).performClick();
            assertTrue(rename.getDialog().isShowing());
        }
        name.setText("Sunset");
        rename.getView().findViewById(IdResources.dialogPositive).performClick();
        settle();
        // Row 1 shows edge 0, so the new name is found at storage index 0.
        assertEquals("Sunset", EdgeStorage.getInstance().loadEdges().get(0).getName());

        // a drag of the first edge below the second (the moves ItemDragCallback reports)
        ((drag.ItemMoveAdapter) list.getAdapter()).onItemMove(1, 2);
        settle();
        assertEquals("Sunset", EdgeStorage.getInstance().loadEdges().get(1).getName());
        assertEquals(before.get(1).getName(), EdgeStorage.getInstance().loadEdges().get(0).getName());

        // After the add there are count + 1 edges at rows 1 to count + 1, so this row holds the
        // added edge. Confirming its deletion brings the size back to count.
        row(list, count + 1).findViewById(IdResources.edge_delete).performClick();
        settle();
        MessageDialog confirm = dialog(MessageDialog.class);
        confirm.getDialog().findViewById(IdResources.dialogPositive).performClick();
        settle();
        assertEquals(count, EdgeStorage.getInstance().loadEdges().size());
    }

    @Test
    public void resetIsPremiumOnly() throws Exception {
        start(0);
        ((ViewGroup) activity.findViewById(IdResources.shape_group)).getChildAt(2).performClick();
        // Without premium the reset button opens no confirmation dialog.
        activity.findViewById(IdResources.resetButton).performClick();
        settle();
        assertNull(dialog(MessageDialog.class));
        // Reporting premium to the activity enables the reset, whose confirmation clears the
        // custom shape and returns the preview to shape index 0.
        activity.onVipStatusChanged(true);
        activity.findViewById(IdResources.resetButton).performClick();
        settle();
        dialog(MessageDialog.class).getDialog().findViewById(IdResources.dialogPositive).performClick();
        settle();
        assertFalse(ShapeFactory.hasCustomShape());
        assertEquals(0, activity.getEdgeLightingView().getShape().getShapeIndex());
    }

    @Test
    public void effectPageRefreshKeepsTheShapeInUseSelected() throws Exception {
        start(0);
        ViewGroup shapes = activity.findViewById(IdResources.shape_group);
        shapes.getChildAt(3).performClick();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Refreshing the effect page must keep the tile of the shape in use selected, and no
            // other tile.
            if (f instanceof EffectFragment) ((EffectFragment) f).resetLighting();
        }
        assertTrue(shapes.getChildAt(3).isSelected());
        assertFalse(shapes.getChildAt(0).isSelected());
    }
}
