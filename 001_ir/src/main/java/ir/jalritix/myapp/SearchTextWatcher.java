/*
 * After each edit, shows the clear button when the search box holds text, hides it when the box is
 * empty, and filters the list adapter by the new text. The before-change and on-change callbacks
 * do nothing.
 */
package ir.jalritix.myapp;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher { // searchbox watcher class

	final list list;

	SearchTextWatcher(list list) {
		this.list = list;
	}

	public void afterTextChanged(Editable s) {
		if (this.list.filterText.getText().length() != 0)
			this.list.clear.setVisibility(View.VISIBLE);
		else {
			this.list.clear.setVisibility(View.INVISIBLE);
		}

		this.list.adapter.getFilter().filter(s);
	}

	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}
}
