/*
 * Full-screen native ad screen whose next step opens the equalizer main screen and then closes
 * this activity.
 */
package com.prisario.equalizer.activity;

import com.zenlelor.library.activity.EqualizerActivity;
import com.prisario.adv.base.BaseFullNativeAdActivity;
import com.lb.library.AndroidUtil;

public class FullNativeAdActivity extends BaseFullNativeAdActivity {

    @Override
    protected void doNextOperation() {
        AndroidUtil.start(this, EqualizerActivity.class);
        AndroidUtil.end(this);
    }
}
