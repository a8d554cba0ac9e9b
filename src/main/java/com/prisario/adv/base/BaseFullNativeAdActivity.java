/*
 * Base full-screen native ad page: it applies immersive window settings before super.onCreate,
 * inflates getLayoutResId, and sends both the back key and a click on the close view to
 * doNextOperation, which subclasses implement to leave the page.
 */
package com.prisario.adv.base;

import android.os.Bundle;
import android.view.View;

import com.prisario.appwall.BaseGiftActivity;

import app.resources2.ResIds;
import app.resources2.ResLayouts;

import util.ActivityHelper;
import util.WindowUtils;

public abstract class BaseFullNativeAdActivity extends BaseGiftActivity {

    @Override
    public void onBackPressed() {
        doNextOperation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowUtils.setImmersive(this);
        ActivityHelper.applyDefaults(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // The layout must contain the ResIds.adClose view, or this call throws on a null view.
        findViewById(ResIds.adClose).setOnClickListener(this::onCloseClicked);
    }

    protected int getLayoutResId() {
        return ResLayouts.fullNativeAd;
    }

    private void onCloseClicked(View v) {
        doNextOperation();
    }

    protected abstract void doNextOperation();

}
