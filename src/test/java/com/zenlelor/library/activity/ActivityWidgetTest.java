/*
 * Checks what tapping the 4x1 volume widget row on ActivityWidget does under a shadowed
 * AppWidgetManager whose pin support the test switches. With pinning supported, the widget is
 * pinned and a success toast shows. Otherwise, or for a listed manufacturer, a PresetPagerFragment
 * how-to pager shows and pages forward. Each test zeroes ClickUtils' static click time first and
 * opens the screen through ActivityWidget.open.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.dialog.PresetPagerFragment;
import app.ids.IdResources;
import app.ids.StringResources;
import com.zenlelor.library.widget.Widget4x1;
import java.util.concurrent.TimeUnit;
import common.ClickUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityWidgetTest {
    /**
     * The Robolectric application, used both for starting activities and for reading strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** ClickUtils keeps the last click time in a static; each test's clock starts over. */
    @Before
    public void resetClickDebounce() {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
    }

    /** Opened as the drawer opens it; taps the "4x1 Volume presets" row. */
    private ActivityWidget openAndTapVolumeWidget() {
        // open() starts the screen from the application. The started intent is read back from the
        // application's shadow and used to build the activity, so it sees that intent's contents.
        ActivityWidget.open(app);
        ActivityWidget activity = Robolectric.buildActivity(ActivityWidget.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(IdResources.recyclerView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Row 1 is the volume widget row. The idle above lets the list bind it before the tap.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void tapPinsTheWidgetToTheHomeScreen() {
        // Pin support is set before the screen opens, so the tap sees it.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        AppWidgetManager manager = AppWidgetManager.getInstance(openAndTapVolumeWidget());
        // The shadow records the pin request as a new widget, so exactly one id exists for
        // Widget4x1.
        assertEquals(1, manager.getAppWidgetIds(new ComponentName(app, Widget4x1.class)).length);
        assertEquals(app.getString(StringResources.widgetAddSuccess), ShadowToast.getTextOfLatestToast());
    }

    /** Without pinning, or on makers whose launchers don't pin well, the how-to pager shows and pages. */
    @Test
    public void otherwiseTheHowToPagerShows() {
        // Runs twice: once for an unlisted manufacturer without pin support, and once for a listed
        // one with pin support. Both must fall back to the pager.
        for (boolean listedMaker : new boolean[] {false, true}) {
            ShadowBuild.setManufacturer(listedMaker ? "Xiaomi" : "Google");
            shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(listedMaker);
            ActivityWidget activity = openAndTapVolumeWidget();
            // Each pass opens a new activity, so its first fragment is this pass's pager.
            DialogFragment pager = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
            assertTrue(pager instanceof PresetPagerFragment);
            // Views are looked up in the dialog's window, since the pager's contents live there
            // rather than in the activity's layout.
            View root = pager.getDialog().getWindow().getDecorView();
            View previous = root.findViewById(IdResources.pagePrevious);
            assertTrue(!previous.isEnabled());
            // On page 0, Previous is disabled. Next moves to page 1, shows the second page's title
            // and enables Previous.
            root.findViewById(IdResources.pageNext).performClick();
            assertEquals(1, ((ViewPager) root.findViewById(IdResources.pageViewPager)).getCurrentItem());
            assertEquals(app.getString(StringResources.pageTitleSecond),
                    ((TextView) root.findViewById(IdResources.pageTitle)).getText().toString());
            assertTrue(previous.isEnabled());
        }
    }
}
