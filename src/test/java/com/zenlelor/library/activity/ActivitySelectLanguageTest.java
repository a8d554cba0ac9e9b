/*
 * Checks that picking a language row and confirming finishes the picker with RESULT_OK and
 * switches LocaleManager to Spanish. It also checks that an ActivitySettings created afterwards
 * carries that locale in its resource configuration. The tap targets the row's name view, and the
 * confirm tap follows it.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.IdResources;
import app.locale.LocaleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivitySelectLanguageTest {

    @Test
    public void choosingALanguageChangesTheAppLocale() {
        ActivitySelectLanguage activity = Robolectric.buildActivity(ActivitySelectLanguage.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = activity.findViewById(IdResources.language_recycler_view);
        // Row 1 is expected to be the Spanish row. The next assertion fixes that ordering before
        // the tap relies on it.
        View spanish = list.findViewHolderForAdapterPosition(1).itemView.findViewById(IdResources.language_name);
        assertEquals("Español", ((TextView) spanish).getText().toString());
        spanish.performClick();
        activity.findViewById(IdResources.language_confirm).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("es", LocaleManager.getLocale().getLanguage());
        // A fresh activity is built after the change, so this covers screens created later rather
        // than the picker itself.
        ActivitySettings next = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        assertEquals("es", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
