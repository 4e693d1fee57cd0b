package com.briteza.module;

import android.view.View;

class GuideSkipClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideSkipClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The pending auto skip is cancelled so jumpToMainAnimated does not run twice.
		activity.handler.removeCallbacks(activity.autoSkipTask);
		activity.jumpToMainAnimated();
	}

}
