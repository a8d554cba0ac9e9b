/*
 * Fixes the order of the creation hooks in AppActivity. The subclass Screen records every hook it
 * sees, so the test can assert the sequence preCreate, window, layout, initViews, contentCreated.
 * It also asserts that the content view is the root of the layout the hook names. A second
 * activity shows that onPreCreate returning true cuts the chain short.
 */
package com.prisario.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ids.IdResources;
import app.ids.LayoutResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    public static class Screen extends AppActivity {
        /**
         * Static because Robolectric constructs the activity itself, so the flag is the only way
         * to choose the result of onPreCreate. Nothing resets it between runs, so each case sets
         * it before building.
         */
        static boolean stop;
        final List<String> calls = new ArrayList<>();

        @Override protected boolean onPreCreate(Bundle state) { calls.add("preCreate"); return stop; }
        @Override protected void setupWindow(Bundle state) { calls.add("window"); super.setupWindow(state); }
        @Override protected int getLayoutId() { calls.add("layout"); return LayoutResources.activity_settings; }
        @Override protected void initViews(View root, Bundle state) { calls.add("initViews"); }
        @Override protected void onContentCreated() { calls.add("contentCreated"); super.onContentCreated(); }
    }

    @Test
    public void hooksRunInOrderAndContentComesFromTheLayoutHook() {
        Screen.stop = false;
        Screen screen = Robolectric.buildActivity(Screen.class).create().get();
        assertEquals(Arrays.asList("preCreate", "window", "layout", "initViews", "contentCreated"), screen.calls);
        // The root of the settings layout is the scroll view, so its id and the stored content
        // view must agree.
        assertEquals(IdResources.settings_scroll_view, screen.getContentView().getId());
        assertEquals(screen.getContentView(), screen.findViewById(IdResources.settings_scroll_view));

        // Returning true stops creation after preCreate: no window setup, no layout, and
        // getContentView stays null.
        Screen.stop = true;
        Screen stopped = Robolectric.buildActivity(Screen.class).create().get();
        assertEquals(Arrays.asList("preCreate"), stopped.calls);
        assertNull(stopped.getContentView());
    }
}
