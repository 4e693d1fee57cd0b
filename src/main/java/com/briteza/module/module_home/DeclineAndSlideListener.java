package com.briteza.module.module_home;

import com.briteza.widget.DF_ScrollView;

/**
 * Sliding up hides the tab bar and header; sliding down brings them back.
 */
class DeclineAndSlideListener implements DF_ScrollView.DeclineAndSlideListener {
	final HomeFragment fragment;

	DeclineAndSlideListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * No state is kept here, so every slide event calls hideBars or showBars again.
	 */
	@Override
	public void onSlideUp() {
		fragment.hideBars();
	}

	@Override
	public void onSlideDown() {
		fragment.showBars();
	}
}
