package ir.jalritix.myapp;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher { // searchbox watcher class

	final list list;

	SearchTextWatcher(list list) {
		this.list = list;
	}

	/**
	 * The clear button shows only while the box has text; INVISIBLE keeps its layout space. Every
	 * change, including clearing, re-filters the adapter.
	 */
	public void afterTextChanged(Editable paramEditable) {
		if (this.list.filterText.getText().length() != 0)
			this.list.clear.setVisibility(View.VISIBLE);
		else {
			this.list.clear.setVisibility(View.INVISIBLE);
		}

		this.list.adapter.getFilter().filter(paramEditable);
	}

	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
	}
}
