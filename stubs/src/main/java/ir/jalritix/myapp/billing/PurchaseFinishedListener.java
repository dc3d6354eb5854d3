package ir.jalritix.myapp.billing;

/** Part of the billing stand-in (see BillingHelper). */
public interface PurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
