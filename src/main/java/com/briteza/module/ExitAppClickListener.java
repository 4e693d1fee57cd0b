package com.briteza.module;

import android.content.DialogInterface;

import com.briteza.loading.ActivityStack;

/**
 * "Yes" on the exit dialog closes every open screen. MainActivity.onDestroy keeps a signed-in
 * token for the next start.
 */
class ExitAppClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitAppClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed before the screens finish, while its window still has a live activity.
		dialog.dismiss();
		ActivityStack.getInstance().finishAll();
	}
}
