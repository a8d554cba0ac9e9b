/*
 * Lets an activity's content extend into the display cutout. API 28 and later set the short-edges
 * cutout mode through CutoutCompat, while API 26–27 devices for which isHuawei is true get a
 * vendor flag through reflection; other devices are left unchanged.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import display.CutoutCompat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public abstract class WindowFlags {
    public static void applyWindowFlags(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            applyShortEdgeMode(activity.getWindow());
        } else if (Build.VERSION.SDK_INT >= 26 && OverlayPermission.isHuawei()) {
            addHuaweiFlag(activity.getWindow());
        }
    }

    private static void addHuaweiFlag(Window window) {
        if (window == null) {
            return;
        }
        final int FLAG_NOTCH_SUPPORT = 0x10000;
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            // Reflection lets this run where the vendor class is absent; any lookup or invocation
            // failure is logged and the window is left as it was.
            Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(lp);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
            Log.e("test", "other Exception");
        }
    }

    private static void applyShortEdgeMode(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        CutoutCompat.setCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        // Writing the params back is what applies the mode; editing the object returned by
        // getAttributes alone does not update the window.
        window.setAttributes(lp);
    }
}
