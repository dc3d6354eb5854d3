/*
 * A TextView whose three constructors all end by applying the b.ttf font from the assets, creating
 * a new Typeface for each view. The asset load is skipped in the layout editor's edit mode.
 */
package ir.jalritix.myapp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView{

		// Setup our custom font

		public MyTextView(Context context) {
		super(context);
		applyCustomFont();

		}

		public MyTextView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		applyCustomFont();

		}

		public MyTextView(Context context, AttributeSet attrs) {

		super(context, attrs);
		applyCustomFont();

		}



		private void applyCustomFont() {
		if (!isInEditMode()) {
			Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "b.ttf");
			setTypeface(customFont);
		}
		}

		}
