package com.briteza.module.module_recently_viewed;

import android.os.Message;

import com.briteza.db.model.RecentlyViewGoods;

/**
 * Reads recently viewed goods off the main thread and posts them as MSG_LOAD.
 */
class QueryRecentlyViewedThread extends Thread {
	final RecentlyViewedActivity activity;
	QueryRecentlyViewedThread(RecentlyViewedActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		// A null result is still sent and the handler shows the empty layout.
		Message message = new Message();
		message.what = RecentlyViewedActivity.MSG_LOAD;
		message.obj = RecentlyViewGoods.query(activity.context);
		activity.handler.sendMessage(message);
		super.run();
	}
}
