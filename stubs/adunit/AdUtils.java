// Stand-in for the ad service's checks: an ad is never available to show.
package adunit;

import android.app.Activity;

public final class AdUtils {
    private AdUtils() {
    }

    public static boolean isAvailable(Activity activity) {
        return false;
    }
}
