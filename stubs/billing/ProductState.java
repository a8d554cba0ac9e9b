// Stand-in for the billing service's product state: details (price) once queried; never
// purchased unless a test marks it so.
package billing;

public class ProductState {
    public static final int STATE_PURCHASED = 0;
    public static final int STATE_NOT_PURCHASED = 1;

    private final String productId;
    private final String currencyCode;
    private final long priceAmountMicros;
    private final String price;
    boolean detailsLoaded;
    boolean purchased;

    ProductState(String productId, String currencyCode, long priceAmountMicros, String price) {
        this.productId = productId;
        this.currencyCode = currencyCode;
        this.priceAmountMicros = priceAmountMicros;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public boolean isPurchased() {
        return purchased;
    }

    /** STATE_PURCHASED (0) or STATE_NOT_PURCHASED. */
    public int getState() {
        return purchased ? STATE_PURCHASED : STATE_NOT_PURCHASED;
    }
}
