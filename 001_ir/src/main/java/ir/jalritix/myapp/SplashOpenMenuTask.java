/*
 * Opens the menu activity with menu_id "0", then finishes the splash so back navigation does not
 * return to it.
 */
package ir.jalritix.myapp;

import android.content.Intent;

class SplashOpenMenuTask implements Runnable { // open menu after splash

	final splash splash;

	SplashOpenMenuTask(splash splash) {
		this.splash = splash;
	}

	public void run() {
		Intent intent = new Intent(this.splash,
				menu.class);
		intent.putExtra("menu_id", "0");
		this.splash.startActivity(intent);
		this.splash.finish();
	}
}
