/*
 * Turns vertical swipes on the waterfall list into hiding or showing the action bar and tab bar.
 * It compares raw Y positions at down and up, uses the fragment's flags and posts a delayed show
 * task.
 */
package com.briteza.module.module_style_gallery;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class WaterfallTouchListener implements View.OnTouchListener{
	private float startY;
	final StyleGalleryFragment fragment;
	
	WaterfallTouchListener(StyleGalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fragment.touchEnabled = true;
			startY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// A move must exceed 10 px upward to count. Smaller moves and taps do nothing.
			if (event.getRawY()+10 < startY) {  // 向上滑动
				if (fragment.actionBarVisible && !fragment.animating) { // 不能连续操作
					fragment.animating = true;
					fragment.hideActionBar();
					if (fragment.menuController != null) {
						fragment.menuController.hideTabBar();
					}
				}
			}else if (startY+10 < event.getRawY()) {  // 向下滑动
				if (!fragment.actionBarVisible && !fragment.animating
						&& fragment.lastVisiblePosition != fragment.adapter.getCount()-1) {  // 不能连续操作 
					fragment.animating = true;
					// The show runs 100 ms later on the current thread's looper, while animating
					// already blocks repeats.
					new Handler().postDelayed(new ShowActionBarTask(this), 100);
					if (fragment.menuController != null) {
						fragment.menuController.showTabBar();
					}
				}
			}
			break;
		default:
			break;
		}
		// Returns false so the list still scrolls and handles clicks.
		return false;
	}
}
