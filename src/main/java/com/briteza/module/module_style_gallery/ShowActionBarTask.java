/*
 * Shows the fragment's action bar when posted by the touch listener after a downward swipe.
 */
package com.briteza.module.module_style_gallery;

class ShowActionBarTask implements Runnable {
	final WaterfallTouchListener listener;
	ShowActionBarTask(WaterfallTouchListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.fragment.showActionBar();
	}
}
