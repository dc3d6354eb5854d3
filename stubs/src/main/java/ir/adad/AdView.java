package ir.adad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the Adad banner view (the ad SDK is not served here): a plain banner that shows the ad token it is
 * given, so that where a banner would be can be seen.
 */
public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setToken(String token) {
		setText("Ad: " + token);
	}
}
