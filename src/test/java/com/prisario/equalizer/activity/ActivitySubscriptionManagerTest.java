/*
 * Checks the subscription help screen. Each FAQ question toggles the visibility of its answer, and
 * the subscribe button starts ActivityBillingPurchase.
 */
package com.prisario.equalizer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.ids.IdResources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySubscriptionManagerTest {

    @Test
    public void faqTogglesAndSubscribeOpensPurchaseScreen() {
        ActivitySubscriptionManager a = Robolectric.buildActivity(ActivitySubscriptionManager.class).setup().get();
        View answer1 = a.findViewById(IdResources.faqAnswer1);
        View answer2 = a.findViewById(IdResources.faqAnswer2);
        // The screen opens with the first answer hidden and the second answer shown.
        assertEquals(View.GONE, answer1.getVisibility());
        assertEquals(View.VISIBLE, answer2.getVisibility());
        // One click per question reverses each state, which shows that the answers toggle
        // independently and are not exclusive.
        a.findViewById(IdResources.faqQuestion1).performClick();
        a.findViewById(IdResources.faqQuestion2).performClick();
        assertEquals(View.VISIBLE, answer1.getVisibility());
        assertEquals(View.GONE, answer2.getVisibility());

        a.findViewById(IdResources.subscribe).performClick();
        assertEquals(ActivityBillingPurchase.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
