/*
 * Drives the preset list through selection, rename and a drag reorder, checking each step against
 * EqualizerPlayer. A tap on row 1 makes that preset current. The edit icon on row 0 opens a name
 * dialog whose confirm button renames the row. Synthetic touch events on row 0's drag handle then
 * move it below row 1, and the new order is read back both from the list and from the player.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.IdResources;
import com.prisario.equalizer.entity.Effect;
import player.EqualizerPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityPresetTest {

    /**
     * Reads the label of a bound row. The row must be on screen, or
     * findViewHolderForAdapterPosition returns null and this throws.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(IdResources.preset_name)).getText().toString();
    }

    /**
     * Each event goes to the whole list rather than the handle, so the list's own touch handling
     * sees the gesture. The 50 ms idle after each event lets posted drag work run between steps.
     */
    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    @Test
    public void selectRenameAndDragToReorder() {
        ActivityPreset activity = Robolectric.buildActivity(ActivityPreset.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = activity.findViewById(IdResources.recycler_view);
        // Only second is read here. first is filled in once the rename has landed.
        String first, second = name(list, 1);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(second, EqualizerPlayer.getInstance().getCurrentEffect().getDisplayName(activity));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(IdResources.preset_edit).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The rename dialog is the only fragment attached at this point, so index 0 finds it.
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).getView();
        ((EditText) dialog.findViewById(IdResources.nameEdit)).setText("Mine");
        dialog.findViewById(IdResources.dialogConfirm).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Mine", first = name(list, 0));

        // Drag the first row's handle one row down.
        View row = list.getChildAt(0);
        View handle = row.findViewById(IdResources.preset_drag);
        // x is the centre of the handle within the row. y is half the row height, which lands on
        // the first row as long as that row sits at the list's top.
        float x = handle.getLeft() + handle.getWidth() / 2f, y = row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // A short 10-pixel move comes before the long one. For a row 100 px tall, the pointer goes
        // to 50, then 60, then 170, past the middle of row 1.
        touch(list, MotionEvent.ACTION_MOVE, x, y + 10);
        touch(list, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * 1.2f);
        touch(list, MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.2f);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(second, name(list, 0));
        assertEquals(first, name(list, 1));
        // Checking through the player after resetEffects shows that the move reached
        // EqualizerPlayer and not only the adapter.
        EqualizerPlayer.getInstance().resetEffects();
        assertEquals(first, ((Effect) EqualizerPlayer.getInstance().getEffects().get(2)).getDisplayName(activity));
    }
}
