// Stand-in for the app wall's gift screen: the wall has no entries, so the screen is empty;
// back closes it.
package com.prisario.appwall.display;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.prisario.appwall.BaseGiftActivity;

public class GiftActivity extends BaseGiftActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
