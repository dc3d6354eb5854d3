package ir.jalritix.app_maker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class splash extends Activity {
	SharedPreferences settings;
	String name = null;
	String email = null;
	String site = null;
	String author = null;
	String tell = null;
	String p;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// + Initializing current app

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the window feature request
		// fails.
		setContentView(R.layout.splash);

		// - Initializing current app

		new Handler().postDelayed(new Runnable() {

			/*
			 * Showing splash screen with a timer.
			 */

			@Override
			public void run() {
				// This method will be executed once the timer is over
				// Start your app main activity

				// + Call Main Activity

				Intent intent = new Intent(splash.this, MainActivity.class);
				// This runs 3000 ms after onCreate, on the main thread.
				startActivity(intent);
				// Finishing keeps the splash out of the back stack.
				finish();

				// - Call Main Activity

			}
		}, 3000);

	}

}
