package com.briteza.module.module_profile;

/**
 * Posted work that shows the action bar on the activity.
 */
class ProfileMyVotesRunnable implements Runnable{
	final ProfileMyVotesActivity activity;
	ProfileMyVotesRunnable(ProfileMyVotesActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.showActionBar();
	}
}
