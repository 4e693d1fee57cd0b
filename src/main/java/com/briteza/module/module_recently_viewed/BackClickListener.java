/*
 * Back button listener that finishes the recently viewed activity.
 */
package com.briteza.module.module_recently_viewed;

import android.view.View;

class BackClickListener implements View.OnClickListener{
	final RecentlyViewedActivity activity;
	BackClickListener(RecentlyViewedActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
