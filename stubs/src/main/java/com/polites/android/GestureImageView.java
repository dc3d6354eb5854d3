package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the gesture image view library (not served here): an ImageView inflated from XML. The generated
 * app only sets its drawable; pinch and drag zoom are not rebuilt.
 */
public class GestureImageView extends ImageView {
	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
