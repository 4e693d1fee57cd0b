package com.briteza.module;

import android.view.View;
import android.widget.AdapterView;

/**
 * A keyword picked from the history dropdown is already in the box, so it is searched at once.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	SearchItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position and id are not used; the search works from the text already in the box.
		activity.startSearch();
	}
}
