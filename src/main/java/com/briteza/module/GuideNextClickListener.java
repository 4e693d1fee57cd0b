/*
 * Click listener that, on any click, moves the guide activity to its next page.
 */
package com.briteza.module;

import android.view.View;

class GuideNextClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideNextClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goToNextPage();
	}

}
