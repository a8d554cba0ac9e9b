/*
 * Walks the app's screens from the launcher intent the way a user would and leaves a printed
 * record and a PNG of each one. start follows at most six activities. show launches one activity
 * from its intent and lets its timed work run. record lists the visible texts and draws the decor
 * view to a numbered file. next either takes the activity the screen launched by itself, or
 * performs that screen's user step and returns what it led to. A null intent from next ends the
 * walk early.
 */
package app.equalizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ids.IdResources;

import com.prisario.equalizer.activity.FirstLaunchGuideActivity;
import com.prisario.equalizer.activity.FirstLaunchLanguageActivity;
import com.zenlelor.library.activity.EqualizerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as a user would: the application from the manifest, then the
 * launcher activity and each screen it leads to. Prints what each screen shows and saves a PNG of it
 * under target/screens. Run with {@code mvn -q test-compile exec:java}; surefire skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Runs the test class through JUnitCore outside surefire, prints each failure's trace, and
     * exits with 0 on success and 1 otherwise so that a script can check the result.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.out.println(result.wasSuccessful() ? "App started." : "App start failed.");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Counts saved screenshots; the number prefix keeps the files in the order the screens were
     * seen.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Capped at six steps so that screens leading on to one another cannot keep the walk going
        // forever.
        for (int step = 0; intent != null && step < 6; step++) {
            Activity activity = show(intent);
            intent = next(activity);
        }
    }

    /** Starts the activity of the intent, lets its delayed work run, and records its screen. */
    private Activity show(Intent intent) throws Exception {
        // The component's class name is loaded and checked to be an Activity so that buildActivity
        // starts exactly that class with the intent's extras.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Eleven seconds of main-looper time lets posted and delayed work run before the screen is
        // recorded.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        Activity activity = controller.get();
        record(activity, type.getSimpleName());
        return activity;
    }

    /** The screen that the activity started on its own, or after the user's step on it. */
    private Intent next(Activity activity) throws Exception {
        // An activity that has already started another one needs no user step.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            return started;
        }
        if (activity instanceof FirstLaunchLanguageActivity) {
            activity.findViewById(IdResources.continueButton).performClick();
        } else if (activity instanceof FirstLaunchGuideActivity) {
            ViewPager2 pager = activity.findViewById(IdResources.viewPager);
            // Each round first checks whether the guide has launched something. It then taps the
            // current page's next button, or its start button on a page without one, for up to
            // five pages.
            for (int page = 0; page < 5 && (started = shadowOf(activity).getNextStartedActivity()) == null; page++) {
                // ViewPager2 keeps its pages in an inner RecyclerView as its first child, and the
                // item view at the current position is the page on screen.
                RecyclerView list = (RecyclerView) pager.getChildAt(0);
                View shown = list.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
                View button = shown.findViewById(IdResources.guideNext);
                (button != null ? button : shown.findViewById(IdResources.guideStart)).performClick();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                record(activity, "FirstLaunchGuideActivity-page" + pager.getCurrentItem());
            }
            // Null if five pages led nowhere, which ends the walk.
            return started;
        } else if (activity instanceof EqualizerActivity) {
            ViewPager2 pages = activity.findViewById(R.id.bottomPager);
            // Moves to the second page without animation so that no scroll is still pending when
            // the screen is recorded.
            pages.setCurrentItem(1, false);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            record(activity, "EqualizerActivity-page2");
            ((EqualizerActivity) activity).getDrawerLayout().openDrawer(android.view.Gravity.START, false);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            record(activity, "EqualizerActivity-drawer");
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Null when the step led nowhere, which ends the walk in start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void record(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + name + (activity.isFinishing() ? " (finishing)" : "") + ": " + texts);
        // Math.max guards against zero-sized views, for which createBitmap would throw.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The counter is incremented before use, so the first file is named 1-<name>.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, (++shots) + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Invisible and gone views are skipped along with their whole subtree, so only texts a
        // user could see are listed, in depth-first order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
