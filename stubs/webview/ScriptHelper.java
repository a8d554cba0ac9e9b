// Stand-in for the ad SDK's WebView script helper: runs a script in a WebView, or only when the
// page's origin is one of the given origins ("*" allows any).
package webview;

import android.net.Uri;
import android.webkit.WebView;

import java.util.Set;

public final class ScriptHelper {
    private ScriptHelper() {
    }

    public static void injectScript(WebView webView, String script) {
        webView.evaluateJavascript(script, null);
    }

    /** The callback hears whether the page's origin allowed the script. */
    public static void injectScriptForOrigins(WebView webView, String script, Set<String> origins, OriginCallback callback) {
        Uri page = Uri.parse(String.valueOf(webView.getUrl()));
        boolean allowed = origins.contains("*") || origins.contains(page.getScheme() + "://" + page.getAuthority());
        if (allowed) {
            injectScript(webView, script);
        }
        if (callback != null) {
            callback.onResult(allowed);
        }
    }

    public interface OriginCallback {
        void onResult(boolean injected);
    }
}
