package com.briteza.module.module_recently_viewed;

import com.briteza.db.model.RecentlyViewGoods;

/**
 * Deletes all history off the main thread, then posts message 2.
 */
class DeleteRecentlyViewedThread extends Thread {
	final RecentlyViewedActivity activity;
	DeleteRecentlyViewedThread(RecentlyViewedActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		RecentlyViewGoods.deleteAll(activity.context);
		activity.handler.sendEmptyMessage(2);
		super.run();
	}
}
