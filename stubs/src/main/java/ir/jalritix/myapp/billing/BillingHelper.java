package ir.jalritix.myapp.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONException;

/**
 * Stand-in for the Bazaar in-app billing client (the billing service is not rebuilt here). It answers unpaid:
 * setup succeeds only when the store app is installed, the inventory holds no purchase, and the purchase flow
 * starts the store's purchase screen for a result. Only what comes back from that screen can make a purchase
 * succeed: RESULT_OK with purchase data gives that Purchase, anything else a failure.
 */
public class BillingHelper {
	public static final String STORE_PACKAGE = "com.farsitel.bazaar";
	public static final String RESPONSE_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

	final Context context;
	boolean setupDone;
	int requestCode;
	PurchaseFinishedListener purchaseListener;

	public BillingHelper(Context context, String publicKey) {
		this.context = context;
	}

	public void startSetup(SetupListener listener) {
		try {
			context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
			setupDone = true;
			listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
		} catch (PackageManager.NameNotFoundException e) {
			listener.onSetupFinished(new BillingResult(BillingResult.BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	public void queryInventoryAsync(QueryInventoryListener listener) {
		if (setupDone)
			listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refresh successful."), new Inventory());
		else
			listener.onQueryInventoryFinished(new BillingResult(BillingResult.BILLING_UNAVAILABLE, "Billing is not set up."), null);
	}

	public void endAsyncOperation() {
		purchaseListener = null;
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
		if (!setupDone)
			throw new IllegalStateException("Billing is not set up.");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bazaar://purchase?sku=" + sku + "&payload=" + payload));
		intent.setPackage(STORE_PACKAGE);
		this.requestCode = requestCode;
		this.purchaseListener = listener;
		activity.startActivityForResult(intent, requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode || purchaseListener == null)
			return false;
		PurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		String purchaseData = data == null ? null : data.getStringExtra(RESPONSE_PURCHASE_DATA);
		if (resultCode != Activity.RESULT_OK || purchaseData == null) {
			listener.onPurchaseFinished(new BillingResult(BillingResult.USER_CANCELED, "Purchase not completed."), null);
			return true;
		}
		try {
			listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Success"), new Purchase(purchaseData));
		} catch (JSONException e) {
			listener.onPurchaseFinished(new BillingResult(BillingResult.BAD_RESPONSE, "Failed to parse purchase data."), null);
		}
		return true;
	}

	public void dispose() {
		setupDone = false;
		purchaseListener = null;
	}
}
