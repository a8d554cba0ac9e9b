// Stand-in for the ad service: it loads no ads, so every ad is "not loaded" and none is offered.
package app.resources2;

import android.app.Activity;
import android.os.Bundle;

import adunit.AppOpenAd;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** The manager is its own (and only) ad provider. */
    public AdManager getAdProvider() {
        return this;
    }

    /** No ad of any type ever loads. */
    public boolean isAdLoaded(String adType) {
        return false;
    }

    /** No app-open ad is ever loaded, so there is none to give. */
    public AppOpenAd getAppOpenAd(String adType, String placement) {
        return null;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Nothing to start loading for the activity: the stand-in loads no ads.
    }
}
