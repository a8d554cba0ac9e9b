// Stand-in for the billing service's listener. changeMask: bit 1 = product details changed,
// bit 2 = purchase state changed.
package billing;

public interface BillingListener {
    void onStateChanged(int changeMask, ProductState state);
}
