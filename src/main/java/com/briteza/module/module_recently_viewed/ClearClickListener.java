/*
 * Clear button listener that starts clearing history only when goodsList has at least one item.
 */
package com.briteza.module.module_recently_viewed;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final RecentlyViewedActivity activity;
	ClearClickListener(RecentlyViewedActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.goodsList.size() > 0) {
			activity.clearHistory();
		}
	}
}
