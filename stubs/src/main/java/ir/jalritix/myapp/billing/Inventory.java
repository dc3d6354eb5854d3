package ir.jalritix.myapp.billing;

/** Part of the billing stand-in (see BillingHelper): the owned items, of which the stand-in's store holds none. */
public class Inventory {
	public boolean hasPurchase(String sku) {
		return false;
	}
}
