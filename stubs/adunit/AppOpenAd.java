// Stand-in for the ad service's app-open ad: none is ever loaded (AdManager gives null).
package adunit;

import android.app.Activity;

public interface AppOpenAd {
    void show(Activity activity);
}
