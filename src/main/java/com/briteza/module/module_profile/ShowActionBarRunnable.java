/*
 * Runnable that calls showActionBar on the votes activity when it runs.
 */
package com.briteza.module.module_profile;

class ShowActionBarRunnable implements Runnable{
	final ProfileMyVotesActivity activity;
	ShowActionBarRunnable(ProfileMyVotesActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.showActionBar();
	}
}
