/*
 * Drives the purchase screen against the BillingManager singleton. It checks the two product
 * prices, exclusive product selection, a purchase click that leaves the product unpaid, and the
 * terms link opening PrivacyPolicyActivity with an asset URL. A second test marks a product as
 * bought and expects the flipper to move to its owned page.
 */
package com.prisario.equalizer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ids.IdResources;
import billing.BillingManager;
import com.prisario.privacy.PrivacyPolicyActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityBillingPurchaseTest {

    /**
     * Finds the product row first and then its price label, so each product row must contain its
     * own priceValue child.
     */
    private static String price(ActivityBillingPurchase a, int productId) {
        View item = a.findViewById(productId);
        return ((TextView) item.findViewById(IdResources.priceValue)).getText().toString();
    }

    @Test
    public void listsBothProductsAndStaysUnpaidAfterPurchase() {
        ActivityBillingPurchase a = Robolectric.buildActivity(ActivityBillingPurchase.class).setup().get();
        // The product details are applied in posted work, so the looper must drain before the
        // prices are read.
        ShadowLooper.idleMainLooper();
        assertEquals("$9.99", price(a, IdResources.productLifetime));
        assertEquals("$1.99", price(a, IdResources.productMonth));

        View month = a.findViewById(IdResources.productMonth);
        // Selecting the month row deselects the lifetime row, so only one product is ever marked.
        month.performClick();
        assertTrue(month.isSelected());
        assertFalse(a.findViewById(IdResources.productLifetime).isSelected());
        // The click does not mark the product as bought here. The flipper therefore stays on child
        // 0, the page for unpaid users.
        a.findViewById(IdResources.purchase).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(BillingManager.getInstance().getProductState(BillingManager.PRODUCT_MONTH).isPurchased());
        assertEquals(0, ((ViewFlipper) a.findViewById(IdResources.purchaseFlipper)).getDisplayedChild());

        // The terms link passes its page as the "url" extra, pointing at an HTML file in the app
        // assets.
        a.findViewById(IdResources.termsOfService).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/Terms.html", page.getStringExtra("url"));
    }

    @Test
    public void showsOwnedPageWhenAProductIsBought() {
        ActivityBillingPurchase a = Robolectric.buildActivity(ActivityBillingPurchase.class).setup().get();
        ShadowLooper.idleMainLooper();
        try {
            // No looper idle is needed before the assert, so the flipper follows the purchase
            // state synchronously. The finally block restores the unpaid state because the
            // singleton outlives this test.
            BillingManager.getInstance().setPurchasedForTest(BillingManager.PRODUCT_MONTH, true);
            assertEquals(1, ((ViewFlipper) a.findViewById(IdResources.purchaseFlipper)).getDisplayedChild());
        } finally {
            BillingManager.getInstance().setPurchasedForTest(BillingManager.PRODUCT_MONTH, false);
        }
    }
}
