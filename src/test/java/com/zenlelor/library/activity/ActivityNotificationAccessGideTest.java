/*
 * Checks that asking for notification access from an activity starts the
 * ActivityNotificationAccessGide screen and raises its static isLaunchedFromSettings flag. It then
 * checks that the guide shows a non-empty message and that its button finishes it. The flag is
 * only expected to clear after the guide is destroyed, so the steps must run in this order:
 * launch, set up, click, destroy.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.ids.IdResources;
import app.util.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityNotificationAccessGideTest {

    /** The listener list opens with the guide over it; "Got it" closes the guide. */
    @Test
    public void guideShowsOverTheListenerSettingsAndCloses() {
        Activity host = Robolectric.buildActivity(ActivityWidget.class).setup().get();
        // Robolectric records the started intent instead of following it. The guide is therefore
        // built from that intent explicitly below.
        AppUtils.openNotificationAccessSettings(host, 12590);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityNotificationAccessGide.class.getName(), started.getComponent().getClassName());
        assertTrue(ActivityNotificationAccessGide.isLaunchedFromSettings());

        ActivityController<ActivityNotificationAccessGide> guide = Robolectric.buildActivity(ActivityNotificationAccessGide.class, started).setup();
        assertTrue(((TextView) guide.get().findViewById(IdResources.guideMessage)).getText().length() > 0);
        guide.get().findViewById(IdResources.guideButton).performClick();
        assertTrue(guide.get().isFinishing());
        // The flag is read only after destroy, because a finishing guide is not yet expected to
        // have cleared it.
        guide.destroy();
        assertFalse(ActivityNotificationAccessGide.isLaunchedFromSettings());
    }
}
