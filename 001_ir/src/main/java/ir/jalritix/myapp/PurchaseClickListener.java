package ir.jalritix.myapp;

import android.view.View;
import android.widget.Toast;

class PurchaseClickListener implements View.OnClickListener { // click listener

	final ShopPanel panel;

	PurchaseClickListener(ShopPanel panel) {
		this.panel = panel;
	}

	/**
	 * The purchase flow starts only when that store package is installed. Otherwise a long toast
	 * explains the problem.
	 */
	public void onClick(View view) {
		if (panel.shop.isPackageInstalled(this.panel.shop,
				"com.farsitel.bazaar") == true) {

			try {
				// If billingHelper is null, the next call throws, and the catch below shows the
				// retry toast.
				if (this.panel.shop.billingHelper != null)
					this.panel.shop.billingHelper.endAsyncOperation();
				this.panel.shop.billingHelper.launchPurchaseFlow(this.panel.shop,
						"barnamehsaz", 10001,
						this.panel.shop.purchaseListener, "");
			} catch (Exception e) {
				Toast.makeText(
						this.panel.shop,
						"خطا در شروع عملیات پرداخت \n لطفا چند لحظه دیگر مجددا امتحان کنید",
						Toast.LENGTH_LONG).show();

			}

		} else
			Toast.makeText(
					this.panel.shop,
					"خطا : برنامه بازار روی گوشی دستگاه شما نصب نیست",
					Toast.LENGTH_LONG).show(); // bazaar error
	}
}
