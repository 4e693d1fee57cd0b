package com.briteza.module;

import android.view.View;
import android.view.animation.Animation;

/**
 * Takes the tab bar out of the layout once it has slid away.
 */
class HideTabAnimationListener implements Animation.AnimationListener {
	final MainActivity activity;

	HideTabAnimationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The bar is removed only at the end, so it stays drawn while it slides out.
		activity.tabLayout.setVisibility(View.GONE);
		activity.tabBarVisible = false;
		// Cleared last; until then the bar counts as still moving.
		activity.tabAnimating = false;
	}
}
