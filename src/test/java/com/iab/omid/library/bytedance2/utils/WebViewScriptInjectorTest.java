/*
 * Checks that the injector evaluates JavaScript in a WebView only when the loaded page's origin is
 * in the allowed set and reports each decision to the callback, and that injectScript evaluates
 * with no origin check.
 */
package com.iab.omid.library.bytedance2.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewScriptInjectorTest {

    @Test
    public void injectsOnlyIntoAllowedOrigins() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        webView.loadUrl("https://ads.example/page.html");
        WebViewScriptInjector injector = new WebViewScriptInjector();
        List<Boolean> results = new ArrayList<>();

        // The page's origin is not in this set, so nothing is evaluated and the callback gets
        // false.
        injector.injectScriptForOrigins(webView, "a()", Set.of("https://other.example"), results::add);
        assertEquals(null, shadowOf(webView).getLastEvaluatedJavascript());
        injector.injectScriptForOrigins(webView, "b()", Set.of("https://ads.example"), results::add);
        assertEquals("b()", shadowOf(webView).getLastEvaluatedJavascript());
        // No callback is passed here, so results keeps only the two earlier answers.
        injector.injectScript(webView, "c()");
        assertEquals("c()", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(List.of(false, true), results);
    }
}
