/*
 * Runs on a worker thread to scan the labels of installed applications and set the shop's
 * premiumFlag when one label contains two given words. It then tells the waiting handler and
 * closes the progress dialog. The flag is reset first, so a scan with no match leaves it false,
 * and the handler gets message 0 only after the flag is final.
 */
package ir.jalritix.myapp;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.List;

class AppInstallCheckThread extends Thread { // thread to check application
	private final Handler handler;
	final shop shop;
	private final ProgressDialog progressDialog;

	AppInstallCheckThread(shop shop, Handler paramHandler,
			ProgressDialog paramProgressDialog) {

		this.shop = shop;
		this.handler = paramHandler;
		this.progressDialog = paramProgressDialog;

	}

	public void run() {

		this.shop.premiumFlag = false;

		final PackageManager pm = this.shop.getPackageManager();
		List<ApplicationInfo> packages = pm
				.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages) {
			String applicationName1 = null;

			ApplicationInfo applicationlabel;
			try {
				applicationlabel = pm.getApplicationInfo(
						packageInfo.packageName,
						PackageManager.GET_META_DATA);

				applicationName1 = (String) pm
						.getApplicationLabel(applicationlabel);
			} catch (PackageManager.NameNotFoundException e) {

				e.printStackTrace();
			}

			// Both words are built by stripping '+' from the literals. Matching ignores case
			// because the label is lowered first, and the loop stops at the first label that holds
			// both words.
			if (applicationName1
					.toLowerCase()
					.indexOf("l+u+ck+y".replace("+", "")) > -1
					&& applicationName1.toLowerCase().indexOf(
							"p+a+tc+h++e+r".replace("+", "")) > -1) {
				this.shop.premiumFlag = true;
				break;
			}

		}

		this.handler.sendEmptyMessage(0);
		this.progressDialog.dismiss();

	}
}
