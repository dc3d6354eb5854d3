package com.chiralcode.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Stand-in for the chiralcode colour picker dialog (the library is not served here): a swatch and red, green and
 * blue sliders that start at the initial colour; OK hands the colour to the listener. The colour is opaque, whatever the
 * initial colour's alpha (a transparent start such as 0 would otherwise give only invisible colours).
 */
public class ColorPickerDialog extends AlertDialog {

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	private int color;

	public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
		super(context);
		color = initialColor | 0xff000000;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		final TextView swatch = new TextView(context);
		swatch.setGravity(Gravity.CENTER);
		swatch.setMinHeight(4 * pad);
		layout.addView(swatch);
		paint(swatch);
		String[] names = { "R", "G", "B" };
		for (int i = 0; i < 3; i++) {
			final int shift = 16 - 8 * i;
			LinearLayout row = new LinearLayout(context);
			TextView label = new TextView(context);
			label.setText(names[i]);
			row.addView(label);
			SeekBar bar = new SeekBar(context);
			bar.setMax(255);
			bar.setProgress((color >> shift) & 0xff);
			bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					color = (color & ~(0xff << shift)) | (progress << shift);
					paint(swatch);
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			row.addView(bar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			layout.addView(row);
		}
		setView(layout);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onColorSelected(color);
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
	}

	// The swatch shows the colour and its hex value, in black or white, whichever reads better on it.
	private void paint(TextView swatch) {
		swatch.setBackgroundColor(color);
		swatch.setText(String.format("#%08X", color));
		boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000;
		swatch.setTextColor(light || Color.alpha(color) < 128 ? Color.BLACK : Color.WHITE);
	}
}
