/*
 * Runnable that, when run, moves the guide activity to the main screen with an animation.
 */
package com.briteza.module;

class GuideAutoSkipTask implements Runnable {
	final GuideActivity activity;

	GuideAutoSkipTask(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.jumpToMainAnimated();
	}

}
