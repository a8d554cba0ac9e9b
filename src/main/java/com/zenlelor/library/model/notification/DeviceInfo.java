/*
 * Asks the app context's package manager whether the device reports the watch system feature, on
 * every call.
 */
package com.zenlelor.library.model.notification;

import android.content.pm.PackageManager;

import util.AppContext;

/** The device kind the notification layouts adapt to. */
public abstract class DeviceInfo {
    public static boolean isWearable() {
        return AppContext.getInstance().getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
    }
}
