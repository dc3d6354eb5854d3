package ir.jalritix.app_maker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Toast;

import java.util.Arrays;

import ir.jalritix.myapp.billing.BillingHelper;
import ir.jalritix.myapp.billing.BillingResult;
import ir.jalritix.myapp.billing.Purchase;
import ir.jalritix.myapp.billing.PurchaseFinishedListener;
import ir.jalritix.myapp.billing.SetupListener;

/**
 * The app maker's upgrade store, opened from Tab2's upgrade dialog: the tiers 1 (3 menus), 2 (7 menus) and
 * 3 (10 menus) that Tab2 checks. A tier is bought through Bazaar's in-app billing; only a purchase that
 * succeeds stores it as preference "version" = Tab2.encode_Ver(tier).
 */
public class shop extends ActionBarActivity {
	// the product of each tier; index = tier
	static final String SKU[] = {"", "menu_3", "menu_7", "menu_10"};
	BillingHelper billingHelper;
	SharedPreferences settings;

	PurchaseFinishedListener purchaseListener = new PurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(BillingResult result, Purchase purchase) {
			int tier = purchase == null ? -1 : Arrays.asList(SKU).indexOf(purchase.getSku());
			if (result.isFailure() || tier < 1) {
				Toast.makeText(getApplicationContext(), "خطا : پرداخت انجام نشد .", Toast.LENGTH_LONG).show();
				return;
			}
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("version", Tab2.encode_Ver(tier, getBaseContext()));
			editor.commit();
			Toast.makeText(getApplicationContext(), "ارتقاء برنامه ساز با موفقیت انجام شد .", Toast.LENGTH_LONG).show();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_layout);
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		// no public key of the app maker's store account is held in this project
		billingHelper = new BillingHelper(this, "");
		billingHelper.startSetup(new SetupListener() {
			@Override
			public void onSetupFinished(BillingResult result) {
				if (result.isFailure())
					Toast.makeText(shop.this, "خطا : برنامه بازار روی گوشی دستگاه شما نصب نیست", Toast.LENGTH_LONG).show();
			}
		});
	}

	// the tier buttons carry their tier as android:tag
	public void onBuy(View v) {
		try {
			billingHelper.launchPurchaseFlow(this, SKU[Integer.parseInt(v.getTag().toString())], 10001, purchaseListener, "");
		} catch (IllegalStateException e) {
			Toast.makeText(this, "خطا در شروع عملیات پرداخت \n لطفا چند لحظه دیگر مجددا امتحان کنید", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	public void ok_b(View v) {
		finish();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		billingHelper.dispose();
	}
}
