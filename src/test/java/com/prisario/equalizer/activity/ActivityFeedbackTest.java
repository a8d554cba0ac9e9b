/*
 * Walks the feedback screen from typing to sending. It checks that submit is enabled only after
 * five non-space characters. It then picks a tag, adds an image through a GET_CONTENT chooser, and
 * checks that the send intent carries the text, the tag and the picked image.
 */
package com.prisario.equalizer.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.IdResources;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityFeedbackTest {

    @Test
    public void submitNeedsFiveCharactersAndSendsEmailWithTagsAndImages() {
        ActivityFeedback a = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        ShadowActivity shadow = shadowOf(a);
        TextView submit = a.findViewById(IdResources.feedbackSubmit);
        EditText input = a.findViewById(IdResources.feedbackInput);
        // Whitespace is not counted. "ab  cd " has 4 non-space characters and keeps submit
        // disabled, while "ab  cd e" has 5 and enables it. Plain trimming would give 6 for the
        // first text and enable it too early.
        input.setText("ab  cd ");
        assertFalse(submit.isEnabled());
        input.setText("ab  cd e");
        assertTrue(submit.isEnabled());

        TextView tag = (TextView) ((android.view.ViewGroup) a.findViewById(IdResources.feedbackTags)).getChildAt(0);
        // Tapping a tag writes it into the summary as "#" plus the tag text plus a trailing space.
        tag.performClick();
        assertEquals("#" + tag.getText() + " ", ((TextView) a.findViewById(IdResources.feedbackTagSummary)).getText().toString());

        // The add slot opens the image picker; the picked image joins the list.
        RecyclerView images = a.findViewById(IdResources.feedbackImages);
        images.getChildAt(0).findViewById(IdResources.addImage).performClick();
        // The picker is started for a result as a chooser, so the real GET_CONTENT intent sits
        // inside EXTRA_INTENT.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        ShadowLooper.idleMainLooper();
        // The count of 2 is the add slot plus the one picked image.
        assertEquals(2, images.getAdapter().getItemCount());

        submit.performClick();
        // The mail is also wrapped in a chooser. SEND_MULTIPLE is used so that several streams can
        // be attached.
        Intent mail = shadow.getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[]{"support@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The body starts with the input exactly as typed, inner spaces included, and the tag text
        // appears after it.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("ab  cd e"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("#" + tag.getText()));
        // The stream list holds only the picked image and not the add slot.
        assertEquals(new ArrayList<>(Collections.singletonList(image)), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }
}
