/*
 * Animation listener that, when a header slide ends, moves the animated view by endY - startY with
 * a real layout call. It then shows or hides the fragment's actionBar and clears the fragment's
 * isAnimating flag; the start and repeat callbacks do nothing.
 */
package com.briteza.module.module_home;

import android.view.View;
import android.view.animation.Animation;

/**
 * Finishes a header slide by moving the view with layout and updating the action bar.
 */
class HeaderAnimationListener implements Animation.AnimationListener {
	final HomeFragment fragment;
	private final View view;
	private final boolean showOnEnd;
	private final float endY;
	private final float startY;

	HeaderAnimationListener(HomeFragment fragment, View view, boolean show, float endY, float startY) {
		this.fragment = fragment;
		this.view = view;
		this.showOnEnd = show;
		this.endY = endY;
		this.startY = startY;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		int left = view.getLeft();
		int top;
		if (showOnEnd) {
			// Showing also lifts the view by the bar's measured height: top 0, startY 0, endY 150
			// and a 50 px bar give 100, while hiding gives 150.
			top = view.getTop() + (int) (endY - startY) - fragment.actionBar.getMeasuredHeight();
		} else {
			top = view.getTop() + (int) (endY - startY);
		}
		int width = view.getWidth();
		int height = view.getHeight();
		// The animation only moves the drawing, so it is cleared and the view is laid out at the
		// new top to stay where the slide left it.
		view.clearAnimation();
		view.layout(left, top, left + width, top + height);
		fragment.actionBar.setVisibility(showOnEnd ? View.VISIBLE : View.GONE);
		fragment.isAnimating = false;
	}
}
