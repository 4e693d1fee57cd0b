package com.briteza.module.module_recently_viewed;

import com.briteza.db.model.RecentlyViewGoods;

/**
 * Deletes all history off the main thread, then posts MSG_CLEAR.
 */
class DeleteRecentlyViewedThread extends Thread {
	final RecentlyViewedActivity activity;
	DeleteRecentlyViewedThread(RecentlyViewedActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		RecentlyViewGoods.deleteAll(activity.context);
		activity.handler.sendEmptyMessage(RecentlyViewedActivity.MSG_CLEAR);
		super.run();
	}
}
