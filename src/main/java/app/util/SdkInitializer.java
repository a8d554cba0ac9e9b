/*
 * Starts the billing product and purchase query once per process: init sets the singleton's flag
 * before calling BillingManager, so any later init call does nothing.
 */
package app.util;

import android.content.Context;

import billing.BillingManager;

/** Starts the outside services the app talks to when the process starts. */
public final class SdkInitializer {

    private static final SdkInitializer INSTANCE = new SdkInitializer();
    private boolean initialized;

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    /** Once per process: the billing service loads product details and purchases. */
    public void init(Context context) {
        if (!initialized) {
            initialized = true;
            BillingManager.getInstance().queryProducts();
        }
    }
}
