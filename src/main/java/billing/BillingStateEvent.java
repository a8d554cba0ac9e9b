package billing;

/** The purchase state changed; subscribers read it from the billing side. */
public class BillingStateEvent {
}
