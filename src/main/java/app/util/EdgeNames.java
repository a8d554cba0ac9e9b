/*
 * Builds default edge names as the app name, a space and a number one above the highest number
 * already used with that app name.
 */
package app.util;

import android.os.Looper;

import com.zenlelor.library.entity.EdgeEntity;

import util.AppContext;
import common.NumberUtils;

import app.ids.StringResources;

import java.util.Iterator;
import java.util.List;

public abstract class EdgeNames {
    public static String getAppName() {
        return AppContext.getInstance().getContext().getResources().getString(StringResources.appName);
    }

    public static String getNextDefaultName(List edges) {
        int maxNumber = 0;
        String appName = getAppName();
        if (edges != null) {
            Iterator<EdgeEntity> it = edges.iterator();
            while (it.hasNext()) {
                // Example: names "App 2", "App 5" and "Other" with app name App give a max of 5,
                // so the result is "App 6"; unparsable numbers become -1 and are ignored, and a
                // null or unmatched list gives 1.
                String[] parts = it.next().getName().split(" ");
                if (parts.length > 1 && appName.equals(parts[0])) {
                    int number = NumberUtils.parseInt(parts[1], -1);
                    if (number > maxNumber) {
                        maxNumber = number;
                    }
                }
            }
        }
        return appName + " " + (maxNumber + 1);
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
