// Stand-in for the ad service's banner container: it shows no banner, so it has no height;
// it reports its size changes to the listener.
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import listener.OnViewSizeChangeListener;

public class BannerAdsContainer extends FrameLayout {
    private OnViewSizeChangeListener sizeListener;

    public BannerAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        sizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onViewSizeChanged(w, h);
        }
    }
}
