/*
 * Runs an in-app purchase screen. onCreate shows a wait dialog at once and passes it, with a
 * ShopPanel built on this activity, to an AppInstallCheckThread that it starts right away.
 * Purchase results come back through onActivityResult, which lets billingHelper claim them first,
 * and onDestroy disposes that helper. The two version-code helpers repeat page's device-keyed
 * scaling.
 */
package ir.jalritix.myapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import ir.jalritix.myapp.billing.BillingHelper;
import ir.jalritix.myapp.billing.PurchaseFinishedListener;
import ir.jalritix.myapp.billing.QueryInventoryListener;

import java.io.BufferedReader;

import org.json.JSONArray;

public class shop extends AppCompatActivity {
	Button purchaseButton;
	BillingHelper billingHelper;
	boolean checking = false;
	Boolean setupDone;
	String sku;
	SharedPreferences prefs;
	Boolean premiumFlag;
	int statusCode;
	StringBuilder responseBuffer;
	BufferedReader responseReader;
	JSONArray skuJson;
	String message = "";
	QueryInventoryListener queryListener = new ShopQueryListener(this);
	PurchaseFinishedListener purchaseListener = new ShopPurchaseListener(this);

	// Scales a value by a factor derived from the device's ANDROID_ID.
	public static int deriveShopVersionCode(int base, Context context) {
		// Same formula as page.deriveVersionCode, so a value made by either class decodes with
		// either.
		String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), "android_id");
		androidId = androidId.toString();
		int i = androidId.charAt(0) + androidId.charAt(3) + androidId.charAt(5) + androidId.charAt(8);
		i = (i + androidId.charAt(9)) * (base * 713);
		return i;
	}

	// Reverses deriveShopVersionCode for the same device.
	public static int decodeShopVersionCode(int code, Context context) {
		String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), "android_id");
		androidId = androidId.toString();
		int i = androidId.charAt(0) + androidId.charAt(3) + androidId.charAt(5) + androidId.charAt(8);
		i = i + androidId.charAt(9);
		int j = code / 713;
		i = j / i;
		return i;
	}

	boolean isPackageInstalled(String packageName)   {
		PackageManager packagemanager = this.getPackageManager();
		boolean packageInstalled = true;
		try {
			// Flag 1 is PackageManager.GET_ACTIVITIES; only NameNotFoundException makes the result
			// false.
			packagemanager.getPackageInfo(packageName, 1);
		} catch (PackageManager.NameNotFoundException nameNotFoundException) {
			packageInstalled = false;
		}
		return packageInstalled;
	}

	/**
	 * Takes a View so it can serve as a click handler; it closes the shop.
	 */
	public void ok_b(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("",
				"onActivityResult("
						+ requestCode
						+ ","
						+ resultCode
						+ ","
						+ data);
		// billingHelper must already be set when a result arrives; results it does not claim go to
		// super a second time.
		if (billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			Log.d("",
					"onActivityResult handled by IABUtil.");
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		message = "";
		ProgressDialog progressDialog = ProgressDialog.show(this, "", "لطفا چند لحظه صبر کنید ...", true);
		ShopPanel shopPanel = new ShopPanel(this);
		AppInstallCheckThread installCheckThread = new AppInstallCheckThread(this, shopPanel, progressDialog);
		installCheckThread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposed only when a helper was created, then dropped so the activity no longer holds
		// it.
		if (billingHelper != null) {
			billingHelper.dispose();
		}
		billingHelper = null;
	}
}
