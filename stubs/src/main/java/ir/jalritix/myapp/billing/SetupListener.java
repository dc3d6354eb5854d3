package ir.jalritix.myapp.billing;

/** Part of the billing stand-in (see BillingHelper). */
public interface SetupListener {
	void onSetupFinished(BillingResult result);
}
