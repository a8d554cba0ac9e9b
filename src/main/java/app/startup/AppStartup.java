/*
 * Detects a new install or update by comparing the installed version code with the one saved at
 * the last start. On a mismatch it saves the new code and sets the first-launch flag in
 * AppPreferences. It never clears that flag itself.
 */
package app.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import app.util.AppPreferences;
import util.AppContext;

/** Start-of-process work: an app version not seen before marks the first launch after install or update. */
public final class AppStartup {

    private AppStartup() {
    }

    public static void start() {
        Context context = AppContext.getInstance().getContext();
        long version;
        try {
            version = PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info nothing is recorded, so the check simply runs again at the next
            // start.
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("app_startup", Context.MODE_PRIVATE);
        // The default of -1 makes the first start after install differ from any real version code;
        // for example, 42 is not -1.
        if (preferences.getLong("version_code", -1L) != version) {
            preferences.edit().putLong("version_code", version).apply();
            AppPreferences.getInstance().setFirstLaunchOnInstallOrUpdate(true);
        }
    }
}
