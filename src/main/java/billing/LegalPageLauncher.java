/*
 * Static helpers for the purchase flow. openPage builds a PrivacyPolicyBuilder with an asset or
 * web address for each language and starts PrivacyPolicyActivity. formatPrice turns a product's
 * micro-unit price into currency text. onActivityStarted and check share the purchaseScreenStarted
 * flag, so products are queried again only once after each start of the purchase screen.
 */
package billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;

import com.prisario.equalizer.activity.ActivityBillingPurchase;
import com.prisario.privacy.PrivacyPolicyActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Currency;

import privacy.PrivacyPolicyBuilder;

/**
 * Legal pages and price text for the purchase screen, and the purchase refresh after it.
 */
public final class LegalPageLauncher {
    /**
     * Set by onActivityStarted and cleared by check; it is static, so it holds across activities
     * for the life of the process.
     */
    private static boolean purchaseScreenStarted;

    private LegalPageLauncher() {
    }

    /**
     * Shows a legal page: the copy that ships in the app's assets (the Chinese one for Chinese
     * locales), or the web page when no such copy ships.
     */
    public static void openPage(Activity activity, int titleRes, String asset, String chineseAsset,
                                String url, String chineseUrl) {
        PrivacyPolicyActivity.start(activity, new PrivacyPolicyBuilder()
                .setTitle(activity.getString(titleRes))
                .setUrl(pageUrl(activity, asset, url))
                .setChineseUrl(pageUrl(activity, chineseAsset, chineseUrl)));
    }

    private static String pageUrl(Context context, String asset, String url) {
        // Opening the asset only proves that it exists, and try-with-resources closes the stream
        // at once; any IOException, a missing file included, falls back to the web address.
        try (InputStream ignored = context.getAssets().open(asset)) {
            return "file:///android_asset/" + asset;
        } catch (IOException e) {
            return url;
        }
    }

    /** The price in its currency with the given number of decimals, e.g. "$9.99". */
    public static String formatPrice(ProductState state, int fractionDigits) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(state.getCurrencyCode()));
        format.setMinimumFractionDigits(fractionDigits);
        format.setMaximumFractionDigits(fractionDigits);
        // Micros are millionths of the unit, so 9990000 becomes 9.99, which in USD with 2 digits
        // prints as "$9.99" in a US locale.
        return format.format(state.getPriceAmountMicros() / 1e6);
    }

    /** Notes when the purchase screen is started, so check can refresh on the way back. */
    public static void onActivityStarted(Activity activity, ComponentName componentName) {
        if (componentName != null && ActivityBillingPurchase.class.getName().equals(componentName.getClassName())) {
            purchaseScreenStarted = true;
        }
    }

    /** On return from the purchase screen, queries the products and purchases again. */
    public static void check(Activity activity) {
        if (purchaseScreenStarted) {
            purchaseScreenStarted = false;
            BillingManager.getInstance().queryProducts();
        }
    }
}
