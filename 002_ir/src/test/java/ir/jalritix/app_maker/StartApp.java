/*
 * Follows the launcher's path from splash through every screen that the previous one starts, until
 * no new screen comes. It then dumps the last screen: its visible texts, its tab titles and any
 * dialog showing over it, and draws its window into a PNG. It asserts nothing and only reports.
 */
package ir.jalritix.app_maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app maker as its launcher does (README: "Start"): splash, its 3 s timer, then MainActivity and its tabs.
 * Prints the screen that is showing with its visible texts and writes a PNG of it to target/start-002_ir.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		// a device has an ANDROID_ID, which the version checks read; Robolectric's device has none until it is set
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		Activity shown = Robolectric.buildActivity(splash.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		for (Intent next; ; ) {
			// Ten seconds of main-looper time is more than the splash's 3 s timer, so each pass
			// lets the current screen start its successor.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			if ((next = shadowOf(shown).getNextStartedActivity()) == null)
				break;
			// The next screen is built with the very intent that started it, so its extras are
			// kept.
			shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Screen: " + shown.getClass().getName() + " " + shown.getIntent().getExtras());
		print(shown.getWindow().getDecorView(), "  ");
		ViewPager pager = (ViewPager) shown.findViewById(R.id.pager);
		for (int i = 0; pager != null && i < pager.getAdapter().getCount(); i++)
			System.out.println("Tab " + i + ": " + pager.getAdapter().getPageTitle(i));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog over it:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		View root = shown.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which comes from the configured screen
		// qualifiers.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working folder. If the target folder is missing,
		// FileOutputStream throws.
		File png = new File("target/start-002_ir.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("PNG: " + png.getAbsolutePath());
	}

	static void print(View view, String indent) {
		// A hidden view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		// The WebView's HTML is turned into flat text: the head block and every tag become spaces,
		// and runs of whitespace shrink to one. For example,
		// "<head><title>t</title></head><p>Hi</p>" prints as "Hi".
		if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null)
			System.out.println(indent + "WebView: " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("(?s)<head>.*?</head>|<[^>]*>", " ").replaceAll("\\s+", " ").trim());
		// Children get the same indent, so the dump is a flat list in drawing order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
