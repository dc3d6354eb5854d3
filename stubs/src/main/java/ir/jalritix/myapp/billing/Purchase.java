package ir.jalritix.myapp.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** Part of the billing stand-in (see BillingHelper): a purchase, read from the store's purchase data. */
public class Purchase {
	final String sku;

	Purchase(String purchaseData) throws JSONException {
		sku = new JSONObject(purchaseData).getString("productId");
	}

	public String getSku() {
		return sku;
	}
}
