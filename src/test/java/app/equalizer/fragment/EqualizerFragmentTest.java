/*
 * Robolectric tests drive the equalizer screen on its second tab and check that its views and the
 * EqualizerPlayer singleton stay in step: the on/off box, the banner space, the band sliders with
 * preset matching, the two circular knobs and the knob's visualizer. Each test builds a fresh
 * activity in start() and tears it down, player included, in stop(), because the player and
 * AppPreferences outlive a single test. touch() creates the taps and drags, and field() reads
 * private view fields such as touchRect and arcBounds by reflection so the touches land on the
 * thumbs.
 */
package app.equalizer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import app.ids.IdResources;
import app.ids.StringResources;
import app.player.PlayerSettings;
import app.ui.BannerSizeEvent;
import app.util.AppPreferences;
import com.prisario.equalizer.entity.Effect;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.view.CircularSeekBar;
import com.zenlelor.library.view.SeekBarEffect;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import player.EqualizerPlayer;

/**
 * A fixed 360x640 dp xhdpi screen gives the same layout on every run, so the pixel offsets used by
 * the drags always mean the same thing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EqualizerFragmentTest {
    private ActivityController<EqualizerActivity> controller;
    private EqualizerActivity activity;

    @Before
    public void start() {
        // The player is a process-wide singleton: one left by an earlier test starts from the defaults.
        if (EqualizerPlayer.isInitialized()) EqualizerPlayer.getInstance().reset();
        // With the guide off, no first-launch screen covers the controls, and tab index 1 makes
        // the activity open on the second page.
        AppPreferences.getInstance().setShowFirstLaunchGuide(false);
        AppPreferences.getInstance().setTabIndex(1);
        controller = Robolectric.buildActivity(EqualizerActivity.class).setup();
        activity = controller.get();
        // Two idle seconds run the work the activity posts while setting up, so the views have
        // sizes before any test touches them.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        // Releasing the player after each test keeps its state from leaking into later test
        // classes in the same process.
        EqualizerPlayer.getInstance().release();
    }

    /** Draws the view first: the thumbs' hit areas come from the last draw. */
    private static void touch(View view, int action, float x, float y) {
        // Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
        // out.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now, and one event serves whatever action is
        // passed in.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool after dispatch and must not be used again.
        event.recycle();
    }

    private static Object field(View view, String name) throws Exception {
        // getDeclaredField only sees fields declared on the view's own class, so a field inherited
        // from a superclass raises NoSuchFieldException.
        Field field = view.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    /** Drags the band's thumb by dy pixels. */
    private void dragBand(SeekBarEffect bar, int dy) throws Exception {
        // Drawing first puts touchRect where the thumb is now, and the rectangle is read before
        // any touch moves it.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect thumb = (Rect) field(bar, "touchRect");
        touch(bar, MotionEvent.ACTION_DOWN, thumb.centerX(), thumb.centerY());
        // Screen y grows downward, so a negative dy moves the thumb up and a positive one moves it
        // down.
        touch(bar, MotionEvent.ACTION_MOVE, thumb.centerX(), thumb.centerY() + dy);
        touch(bar, MotionEvent.ACTION_UP, thumb.centerX(), thumb.centerY() + dy);
        // One idle second lets the player and the effect name text update before the caller reads
        // them.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private String shownEffect() {
        return ((TextView) activity.findViewById(IdResources.effect_name_text)).getText().toString();
    }

    @Test
    public void switchTurnsEqualizerOffAndTouchingOffControlShowsTip() {
        View box = activity.findViewById(IdResources.select_box);
        box.performClick();
        assertFalse(EqualizerPlayer.getInstance().isEnabled());
        assertFalse(PlayerSettings.isEnabled());
        View knob = activity.findViewById(IdResources.bass_seekbar);
        assertFalse(knob.isEnabled());
        // The tap on the disabled knob must still reach it: the expected result is the
        // can_not_operation_when_off toast, not a change in level.
        touch(knob, MotionEvent.ACTION_DOWN, 5, 5);
        touch(knob, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(activity.getString(StringResources.can_not_operation_when_off), ShadowToast.getTextOfLatestToast());
        box.performClick();
        assertTrue(EqualizerPlayer.getInstance().isEnabled());
        assertTrue(knob.isEnabled());
    }

    @Test
    public void bannerOfSomeHeightGetsASpaceOfThatHeight() {
        View space = activity.findViewById(IdResources.banner);
        // A positive height in a BannerSizeEvent shows the space at exactly that many pixels, and
        // 0 hides it with GONE.
        EventBus.getDefault().post(BannerSizeEvent.obtain().setHeight(150));
        assertEquals(View.VISIBLE, space.getVisibility());
        assertEquals(150, space.getLayoutParams().height);
        EventBus.getDefault().post(BannerSizeEvent.obtain().setHeight(0));
        assertEquals(View.GONE, space.getVisibility());
    }

    @Test
    public void bandDragMakesPresetCustomAndBackToThePresetItMatches() throws Exception {
        Effect dance = null;
        // The loop keeps the last effect whose display name in the activity's resources is Dance;
        // if none matches, dance stays null.
        for (Object effect : EqualizerPlayer.getInstance().getEffects()) {
            if ("Dance".equals(((Effect) effect).getDisplayName(activity))) dance = (Effect) effect;
        }
        EqualizerPlayer.getInstance().selectEffect(dance);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        RecyclerView bands = activity.findViewById(IdResources.recycler);
        assertEquals(5, bands.getAdapter().getItemCount());
        SeekBarEffect bar = bands.getChildAt(0).findViewById(IdResources.eq_band_seek_bar);
        int level = EqualizerPlayer.getInstance().getCurrentEffect().getBand(0);

        // Dragging 60 px up must raise band 0 by more than 400 units, and the change away from the
        // preset turns the current effect into id 1, shown under the custom name.
        dragBand(bar, -60);
        Effect current = EqualizerPlayer.getInstance().getCurrentEffect();
        assertTrue(current.getBand(0) > level + 400);
        assertEquals(1, current.getId());
        assertEquals(activity.getString(StringResources.effect_custom_name), shownEffect());

        // Dragging 60 px back down restores Dance's levels, and the player matches them to Dance
        // again, with its name shown.
        dragBand(bar, 60);
        assertEquals(dance.getId(), EqualizerPlayer.getInstance().getCurrentEffect().getId());
        assertEquals("Dance", shownEffect());
    }

    @Test
    public void knobDragSetsBassAndVirtualizerStrength() throws Exception {
        int[][] ids = {{IdResources.bass_seekbar, IdResources.bass_value}, {IdResources.virtualizer_seekbar, IdResources.virtualizer_value}};
        for (int[] id : ids) {
            View knob = activity.findViewById(id[0]);
            // arcBounds is the ring the thumb runs on, so its top centre and right centre are a
            // quarter turn apart on the track.
            RectF ring = (RectF) field(knob, "arcBounds");
            // From the thumb at 12 o'clock a quarter turn clockwise.
            touch(knob, MotionEvent.ACTION_DOWN, ring.centerX(), ring.top);
            touch(knob, MotionEvent.ACTION_MOVE, ring.right, ring.centerY());
            touch(knob, MotionEvent.ACTION_UP, ring.right, ring.centerY());
            assertEquals("25%", ((TextView) activity.findViewById(id[1])).getText().toString());
        }
        // The player stores the same quarter turn as 0.25 for both bass boost and virtualizer,
        // compared within 0.001.
        assertEquals(0.25f, EqualizerPlayer.getInstance().getBassBoost(), 0.001f);
        assertEquals(0.25f, EqualizerPlayer.getInstance().getVirtualizer(), 0.001f);
    }

    @Test
    public void knobVisualizerTakesShortFftAndRisesOnARandomRun() throws Exception {
        CircularSeekBar knob = activity.findViewById(IdResources.bass_seekbar);
        knob.setShowVisualizer(true);
        knob.setPlaying(true);
        // Fewer values than fft[4] needs: ignored, not a crash.
        knob.updateVisualizer(new float[]{0.5f, 0.5f, 0.5f});
        knob.setRandomProgress(0f);
        knob.setRandomProgress(1f);
        float sum = 0;
        // A positive sum means that at least one visualizer level is above zero after the run.
        for (float level : (float[]) field(knob, "visualizerLevels")) sum += level;
        assertTrue(sum > 0);
    }
}
