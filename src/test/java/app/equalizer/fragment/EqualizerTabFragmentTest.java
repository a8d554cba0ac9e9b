/*
 * Checks that tapping the second tab moves the bottom ViewPager2 to page 1, and that an activity
 * built afterwards opens on that page again, so the chosen page lasts from one launch to the next.
 */
package app.equalizer.fragment;

import static org.junit.Assert.assertEquals;

import androidx.viewpager2.widget.ViewPager2;
import java.util.concurrent.TimeUnit;
import app.equalizer.R;
import app.util.AppPreferences;
import com.google.android.material.tabs.TabLayout;
import com.zenlelor.library.activity.EqualizerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import player.EqualizerPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EqualizerTabFragmentTest {

    @Test
    public void tabSwitchesPageAndThePageIsReopenedNextTime() {
        AppPreferences.getInstance().setShowFirstLaunchGuide(false);
        ActivityController<EqualizerActivity> first = Robolectric.buildActivity(EqualizerActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ViewPager2 pager = first.get().findViewById(R.id.bottomPager);
        assertEquals(0, pager.getCurrentItem());
        ((TabLayout) first.get().findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        // The first activity is destroyed before the second one is built, so only the saved
        // choice, not a live view, can carry the page over.
        first.pause().stop().destroy();

        ActivityController<EqualizerActivity> next = Robolectric.buildActivity(EqualizerActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, ((ViewPager2) next.get().findViewById(R.id.bottomPager)).getCurrentItem());
        next.pause().stop().destroy();
        // Releasing the player keeps its state out of later tests.
        EqualizerPlayer.getInstance().release();
    }
}
