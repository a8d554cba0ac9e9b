/*
 * Changes how the system bars look and whether content lies under them, by adding or clearing bits
 * in the decor view's system UI visibility and setting window colours. Every change reads the
 * current flags first and touches only its own bits, so settings from separate calls combine.
 */
package util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.util.BitUtils;

/** System bar colours, icon shades and immersive mode through the decor view's flags. */
public class WindowUtils {

    /**
     * LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION lay content out behind the navigation bar whether
     * it shows or not, so it does not jump when the bar hides; IMMERSIVE_STICKY keeps the bar
     * hidden after the user touches the screen.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static void setImmersive(Activity activity) {
        setImmersive(activity, true);
    }

    /** Hides the navigation bar (swipe shows it for a while), or shows it again. */
    public static void setImmersive(Activity activity, boolean immersive) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Clearing removes all four bits, including LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION even
        // when setTransparentBar set them.
        decorView.setSystemUiVisibility(immersive ? BitUtils.addFlags(flags, IMMERSIVE_FLAGS)
                : BitUtils.clearFlags(flags, IMMERSIVE_FLAGS));
    }

    /** Light bars carry dark icons. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        // Changes only the light-status-bar bit through setLightFlag.
        setLightFlag(activity.getWindow(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    /** Bar colours, with dark icons on a bar whose dark flag is set. */
    public static void setSystemBarStyle(Activity activity, boolean darkStatusIcons, int statusBarColor,
                                         boolean darkNavigationIcons, int navigationBarColor) {
        Window window = activity.getWindow();
        // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not draw the bar colours set
        // below.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        setLightStatusBar(activity, darkStatusIcons);
        // The light navigation bar flag exists only from API 26; below it only the colour changes.
        if (Build.VERSION.SDK_INT >= 26) {
            setLightFlag(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, darkNavigationIcons);
        }
    }

    /** Lays the content out under a transparent status bar, and the navigation bar when asked. */
    public static void setTransparentBar(Activity activity, boolean lightStatusBar, boolean transparentNavigation) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps the
        // insets the same whether bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (transparentNavigation) {
            window.setNavigationBarColor(Color.TRANSPARENT);
            // Content then also lies under the navigation bar.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        View decorView = window.getDecorView();
        // Added to the current flags, so immersive or light-bar bits already set survive.
        decorView.setSystemUiVisibility(BitUtils.addFlags(decorView.getSystemUiVisibility(), flags));
        // Runs after the flags are written, so it reads the new value and changes only its own
        // bit.
        setLightStatusBar(activity, lightStatusBar);
    }

    /** Keeps the view as tall as the status bar inset. */
    public static void applyStatusBarInsets(View view) {
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            // The top system window inset is the status bar height; the listener runs again on
            // each later dispatch, so the height follows changes.
            params.height = insets.getSystemWindowInsetTop();
            v.setLayoutParams(params);
            // Returned without consuming, so dispatch goes on to other views.
            return insets;
        });
        // Asks for a fresh dispatch so the height is set even if insets were delivered before the
        // listener existed.
        view.requestApplyInsets();
    }

    private static void setLightFlag(Window window, int flag, boolean set) {
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Read, change one bit, write back, so bits for other settings are kept.
        decorView.setSystemUiVisibility(set ? BitUtils.addFlags(flags, flag) : BitUtils.clearFlags(flags, flag));
    }
}
