// Stand-in for the billing service's product of a paid feature: every feature id is unlocked
// by the lifetime product.
package purchase;

import billing.BillingManager;

public class Product {
    private final String productId;

    private Product(String productId) {
        this.productId = productId;
    }

    public static Product fromId(int featureId) {
        return new Product(BillingManager.PRODUCT_LIFETIME);
    }

    public String getProductId() {
        return productId;
    }
}
