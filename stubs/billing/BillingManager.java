// Stand-in for the billing service (Google Play Billing): it knows the two products the
// purchase screen names and their prices, and answers unpaid. A purchase attempt ends without
// a purchase; only a test may mark a product purchased (setPurchasedForTest).
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import purchase.Product;

public class BillingManager {
    public static final String PRODUCT_LIFETIME = "volumeboostblack_lifetime_vip";
    public static final String PRODUCT_MONTH = "volumeboostblack_subs_month";

    private static final BillingManager INSTANCE = new BillingManager();

    private final Map<String, ProductState> states = new LinkedHashMap<>();
    private final Listeners listeners = new Listeners();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingManager() {
        addProduct(PRODUCT_LIFETIME, 9_990_000L);
        addProduct(PRODUCT_MONTH, 1_990_000L);
    }

    private void addProduct(String productId, long priceMicros) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance("USD"));
        states.put(productId, new ProductState(productId, "USD", priceMicros, format.format(priceMicros / 1e6)));
    }

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public Listeners getListeners() {
        return listeners;
    }

    /** An unknown product id gives an unpurchased state with no details. */
    public ProductState getProductState(String productId) {
        ProductState state = states.get(productId);
        return state != null ? state : new ProductState(productId, "USD", 0, "");
    }

    public ProductState queryPurchase(Context context, int featureId) {
        return getProductState(Product.fromId(featureId).getProductId());
    }

    /** Details and purchases arrive later on the main thread, as from the store (mask 3). */
    public void queryProducts() {
        handler.post(() -> {
            for (ProductState state : states.values()) {
                state.detailsLoaded = true;
                listeners.dispatch(3, state);
            }
        });
    }

    /** The attempt ends without a purchase; listeners hear the unchanged purchase state. */
    public void purchase(Activity activity, String productId) {
        handler.post(() -> notifyPurchaseState(getProductState(productId)));
    }

    public void launchPurchase(Activity activity, Product product) {
        purchase(activity, product.getProductId());
    }

    /** For tests only: marks a known product purchased or not, as a completed purchase would. */
    public void setPurchasedForTest(String productId, boolean purchased) {
        ProductState state = states.get(productId);
        if (state != null) {
            state.purchased = purchased;
            notifyPurchaseState(state);
        }
    }

    private void notifyPurchaseState(ProductState state) {
        listeners.dispatch(2, state);
        EventBus.getDefault().post(new BillingStateEvent());
    }

    public static class Listeners {
        private final List<BillingListener> list = new ArrayList<>();

        public void addListener(BillingListener listener) {
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }

        public void removeListener(BillingListener listener) {
            list.remove(listener);
        }

        void dispatch(int changeMask, ProductState state) {
            for (BillingListener listener : new ArrayList<>(list)) {
                listener.onStateChanged(changeMask, state);
            }
        }
    }
}
