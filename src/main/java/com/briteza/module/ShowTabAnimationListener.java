package com.briteza.module;

import android.view.View;
import android.view.animation.Animation;

/**
 * Puts the tab bar back in the layout as it starts to slide in.
 */
class ShowTabAnimationListener implements Animation.AnimationListener {
	final MainActivity activity;

	ShowTabAnimationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Made visible at the start so the bar is drawn while it slides in.
		activity.tabLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.tabBarVisible = true;
		// Cleared only at the end; until then another show or hide sees the bar as moving.
		activity.tabAnimating = false;
	}
}
