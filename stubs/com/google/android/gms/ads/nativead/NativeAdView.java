// Stand-in for the ad SDK's native-ad view: never created, as no native ad ever loads.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Unlike the Google Mobile Ads class, this stub has no setNativeAd method and no setters for asset
 * views, so it never binds an ad.
 */
public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}
