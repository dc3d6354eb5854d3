package ir.jalritix.myapp;

import android.view.View;

class PageLongClickBlocker implements View.OnLongClickListener {
	final page dispPage;
	PageLongClickBlocker(page p) { dispPage = p; }
	/**
	 * Returning true consumes every long click, so no default long-press action runs.
	 */
	@Override
	public boolean onLongClick(View v) { return true; }
}
