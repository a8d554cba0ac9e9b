package com.iab.omid.library.bytedance2.utils;

import android.webkit.WebView;

import java.util.Set;

public class WebViewScriptInjector {

    public void injectScript(WebView webView, String str) {
        webview.ScriptHelper.injectScript(webView, str);
    }

    /**
     * Passes every argument unchanged to ScriptHelper, including the origin set and the callback.
     */
    public void injectScriptForOrigins(WebView webView, String str, Set<String> set, webview.ScriptHelper.OriginCallback originCallback) {
        webview.ScriptHelper.injectScriptForOrigins(webView, str, set, originCallback);
    }
}
