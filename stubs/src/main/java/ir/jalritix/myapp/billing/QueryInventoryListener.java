package ir.jalritix.myapp.billing;

/** Part of the billing stand-in (see BillingHelper). */
public interface QueryInventoryListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
