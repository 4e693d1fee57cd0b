/*
 * Stores one search keyword as a new history entry on a background thread; the activity's
 * drop-down list is not updated by this write.
 */
package com.briteza.module;

import com.briteza.db.model.SearchHistory;

class SearchHistorySaveThread extends Thread {
	final MainActivity activity;
	private final String keyWord;

	SearchHistorySaveThread(MainActivity activity, String keyWord) {
		this.activity = activity;
		this.keyWord = keyWord;
	}

	@Override
	public void run() {
		SearchHistory searchHistory = new SearchHistory();
		searchHistory.setKeyWord(this.keyWord);
		SearchHistory.add(activity.context, searchHistory);
		super.run();
	}
}
