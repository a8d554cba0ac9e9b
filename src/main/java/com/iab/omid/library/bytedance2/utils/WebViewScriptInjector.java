/*
 * Thin instance wrapper that forwards script injection, either plain or limited to a set of
 * origins with a callback, to the static methods of webview.ScriptHelper.
 */
package com.iab.omid.library.bytedance2.utils;

import android.webkit.WebView;

import java.util.Set;

public class WebViewScriptInjector {

    public void injectScript(WebView webView, String script) {
        webview.ScriptHelper.injectScript(webView, script);
    }

    public void injectScriptForOrigins(WebView webView, String script, Set<String> origins, webview.ScriptHelper.OriginCallback originCallback) {
        webview.ScriptHelper.injectScriptForOrigins(webView, script, origins, originCallback);
    }
}
