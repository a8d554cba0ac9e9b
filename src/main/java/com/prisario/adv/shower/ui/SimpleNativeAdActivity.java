/*
 * Full-screen native ad page that takes its listener from a shared registry under a fixed key,
 * applies the optional group name and label extras from the intent to the ads container, and
 * reports onAdOpened once setup succeeds. Leaving through doNextOperation reports onAdClosed,
 * clears the listener so a repeated call skips it, and finishes.
 */
package com.prisario.adv.shower.ui;

import android.os.Bundle;
import android.util.Log;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.base.BaseFullNativeAdActivity;

import app.resources2.ResIds;

import adunit.NativeAdListener;

import util.AdListenerRegistry;
import util.BuildConfig;

public class SimpleNativeAdActivity extends BaseFullNativeAdActivity {

    private NativeAdListener nativeAdListener;

    /**
     * Clears the registry entry that onCreate reads, so a page opened afterwards finds no listener
     * and finishes at once.
     */
    public static void removeAdListener() {
        AdListenerRegistry.remove("com.prisario.ads.admob_native_listener");
    }

    @Override
    protected void doNextOperation() {
        if (BuildConfig.DEBUG)
            Log.d("AdvManager", "LimitFullNativeShower SimpleNativeAdActivity doNextOperation");
        if (nativeAdListener != null) {
            nativeAdListener.onAdClosed();
            nativeAdListener = null;
        }
        finish();
    }

    protected NativeAdsContainer findAdsContainer() {
        return findViewById(ResIds.adsContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no registered listener the page finishes without reporting either open or close.
        if (nativeAdListener == null && (nativeAdListener = (NativeAdListener) AdListenerRegistry
                .get("com.prisario.ads.admob_native_listener", true)) == null) {
            if (BuildConfig.DEBUG)
                Log.d("AdvManager", "LimitFullNativeShower SimpleNativeAdActivity finish because of onAdListener == null");
            finish();
            return;
        }
        NativeAdsContainer nativeAdsContainer = findAdsContainer();
        // A layout without the ads container leaves through doNextOperation, so the listener still
        // receives onAdClosed even though onAdOpened was never called.
        if (nativeAdsContainer == null) {
            if (BuildConfig.DEBUG)
                Log.d("AdvManager", "LimitFullNativeShower SimpleNativeAdActivity finish because of nativeAdsContainer == null");
            doNextOperation();
            return;
        }
        String groupName = getIntent().getStringExtra("admob_group_name");
        String groupLabel = getIntent().getStringExtra("admob_group_label");
        // Missing extras leave the container's own group name and label unchanged.
        if (groupName != null) {
            nativeAdsContainer.setGroupName(groupName);
        }
        if (groupLabel != null) {
            nativeAdsContainer.setAdLabel(groupLabel);
        }
        nativeAdListener.onAdOpened();
        if (BuildConfig.DEBUG)
            Log.d("AdvManager", "LimitFullNativeShower SimpleNativeAdActivity onCreate end");
    }
}
