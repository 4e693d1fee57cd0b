/*
 * Reads the stored search history off the main thread and posts it as message 1 to the activity's
 * handler, which updates the drop-down on the main thread.
 */
package com.briteza.module;

import android.os.Message;

import com.briteza.db.model.SearchHistory;

class SearchHistoryLoadThread extends Thread {
	final MainActivity activity;

	SearchHistoryLoadThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = SearchHistory.query(activity.context);
		activity.searchHistoryHandler.sendMessage(msg);
		super.run();
	}
}
