/*
 * Started through start with a PrivacyPolicyBuilder, whose title and two addresses travel as
 * intent extras. onCreate builds a toolbar over a WebView in code. It loads the Chinese address
 * when the first locale's language is Chinese and that address was given, and otherwise loads the
 * default address.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.ConfigurationCompat;

import app.ids.MediaIds;
import privacy.PrivacyPolicyBuilder;

/** Shows a privacy or terms page in a WebView under a toolbar with its title. */
public class PrivacyPolicyActivity extends AppCompatActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_CHINESE_URL = "chinese_url";

    public static void start(Context context, PrivacyPolicyBuilder builder) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class)
                .putExtra(EXTRA_TITLE, builder.getTitle())
                .putExtra(EXTRA_URL, builder.getUrl())
                .putExtra(EXTRA_CHINESE_URL, builder.getChineseUrl());
        // Without an activity context, starting the activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        toolbar.setNavigationIcon(MediaIds.backArrow);
        toolbar.setNavigationOnClickListener(v -> finish());
        root.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        WebView webView = new WebView(this);
        // A height of 0 with weight 1 gives the WebView all the height left under the toolbar.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        String url = getIntent().getStringExtra(EXTRA_URL);
        String chineseUrl = getIntent().getStringExtra(EXTRA_CHINESE_URL);
        // Only the first locale counts, so a Chinese locale further down the list still gets the
        // default page.
        String language = ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0).getLanguage();
        // For example, language "zh" with a null Chinese address loads url.
        webView.loadUrl("zh".equals(language) && chineseUrl != null ? chineseUrl : url);
    }
}
