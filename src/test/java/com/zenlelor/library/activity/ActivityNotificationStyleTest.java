/*
 * Checks that the notification style list offers three styles and that picking one depends on a
 * purchase. While unpaid, a tap opens a MessageDialog and the stored style stays 2. Once
 * BillingManager reports the product as bought, the same tap stores style 0 and shows that row's
 * check mark. BillingManager is a shared singleton, so the purchase flag is cleared after each
 * test.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.MessageDialog;
import app.ids.IdResources;
import app.util.AppPreferences;
import billing.BillingManager;
import purchase.Product;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityNotificationStyleTest {

    /**
     * The product whose purchase unlocks style choice, switched through setPurchasedForTest.
     */
    private final String product = Product.fromId(32).getProductId();

    @After
    public void unpaid() {
        // Without this reset, a later test would start with the product already paid for.
        BillingManager.getInstance().setPurchasedForTest(product, false);
    }

    @Test
    public void styleIsPickedOnlyAfterPurchase() {
        ActivityNotificationStyle activity = Robolectric.buildActivity(ActivityNotificationStyle.class).setup().get();
        // One second of main-looper time lets the list bind its rows, so
        // findViewHolderForAdapterPosition returns holders rather than null.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = activity.findViewById(IdResources.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof MessageDialog);
        assertEquals(2, AppPreferences.getInstance().getNotifyStyle());

        BillingManager.getInstance().setPurchasedForTest(product, true);
        // Idling after the purchase flag flips lets any posted work run before the second tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, AppPreferences.getInstance().getNotifyStyle());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(IdResources.style_check).getVisibility());
    }
}
