// Stand-in for the ad service's native-ad container: no native ad ever loads, so it holds
// no ad view and tells its listener so (null).
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeAdsContainer extends FrameLayout {
    private String groupName;
    private String adLabel;

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setAdLabel(String adLabel) {
        this.adLabel = adLabel;
    }

    /** The listener hears the current ad view at once: null, as no ad is shown. */
    public void setOnNativeViewChangedListener(OnNativeViewChangedListener listener) {
        listener.onNativeViewChanged(null);
    }

    public interface OnNativeViewChangedListener {
        void onNativeViewChanged(NativeAdView adView);
    }
}
