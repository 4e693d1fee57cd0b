/*
 * Main-thread handler for search history loads. On message 1 it appends the keywords of the first
 * ten stored entries to the activity's list, then builds a new drop-down adapter over that list
 * and sets it on the search field, even when the list is null or empty.
 */
package com.briteza.module;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.briteza.R;
import com.briteza.db.model.SearchHistory;

import java.util.List;

class SearchHistoryHandler extends Handler {
	final MainActivity activity;

	SearchHistoryHandler(MainActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			List<SearchHistory> list = (List) msg.obj;
			if ((list != null) && (list.size() > 0))
				for (int i = 0; i < list.size(); i++) {
					// A 15-entry list adds 10 keywords; the list is appended to, and nothing here
					// clears it.
					if (i >= 10) {
						break;
					}
					activity.searchHistoryList
							.add(list.get(i).getKeyWord());
				}
			activity.searchHistoryAdapter = new ArrayAdapter<String>(
					activity.context, R.layout.item_drpolist_search,
					activity.searchHistoryList);
			activity.searchInput.setAdapter(activity.searchHistoryAdapter);
			break;
		}
		super.handleMessage(msg);
	}
}
