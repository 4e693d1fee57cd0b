package com.briteza.module.module_home;

import android.view.View;

import com.briteza.R;

/**
 * Keeps the scroll view's bottom line at the header's height, which is only known after layout.
 */
class HomeLayoutChangeListener implements View.OnLayoutChangeListener {
	final HomeFragment fragment;

	HomeLayoutChangeListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		// Runs on every layout pass. A 600 px header and a 40 px margin give a bottom line at 560.
		fragment.scrollView.setBottomLine(fragment.headerView.getMeasuredHeight()
				- v.getResources().getDimensionPixelSize(R.dimen.widget_cart_margin_bottom));
	}
}
