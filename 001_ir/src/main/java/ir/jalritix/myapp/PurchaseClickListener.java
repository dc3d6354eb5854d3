/*
 * Starts an in-app purchase when clicked, but only if the store app's package is installed;
 * otherwise it shows an error toast.
 */
package ir.jalritix.myapp;

import android.view.View;
import android.widget.Toast;

class PurchaseClickListener implements View.OnClickListener { // click listener

	final ShopPanel panel;

	PurchaseClickListener(ShopPanel panel) {
		this.panel = panel;
	}

	public void onClick(View view) {
		if (panel.shopActivity.isPackageInstalled(
				"com.farsitel.bazaar") == true) {

			try {
				// A pending async operation is ended first. The purchase then uses product id
				// barnamehsaz, request code 10001 and an empty payload. Any exception, including
				// one from a null helper, ends in the retry toast.
				if (this.panel.shopActivity.billingHelper != null)
					this.panel.shopActivity.billingHelper.endAsyncOperation();
				this.panel.shopActivity.billingHelper.launchPurchaseFlow(this.panel.shopActivity,
						"barnamehsaz", 10001,
						this.panel.shopActivity.purchaseListener, "");
			} catch (Exception e) {
				Toast.makeText(
						this.panel.shopActivity,
						"خطا در شروع عملیات پرداخت \n لطفا چند لحظه دیگر مجددا امتحان کنید",
						Toast.LENGTH_LONG).show();

			}

		} else
			Toast.makeText(
					this.panel.shopActivity,
					"خطا : برنامه بازار روی گوشی دستگاه شما نصب نیست",
					Toast.LENGTH_LONG).show(); // bazaar error
	}
}
