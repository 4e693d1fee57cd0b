package com.briteza.module;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's search action stores the keyword and opens the results.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final MainActivity activity;

	SearchEditorActionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Trimmed, so a box holding only spaces counts as empty and the keyword is stored without
		// them.
		String keyWord = v.getText().toString().trim();
		// An empty box searches nothing.
		if (!TextUtils.isEmpty(keyWord)) {
			activity.saveSearchHistory(keyWord);
			activity.startSearch();
		}
		// Returns true for every action, empty box included, so the keyboard's own handling never
		// runs.
		return true;
	}
}
