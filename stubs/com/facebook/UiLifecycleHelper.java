/*
 * Stand-in for the Facebook Android SDK 3.x, which is not served: keeps a screen's status callback
 * on the active session while the screen is resumed, creating the session when there is none.
 * Sign-in finishes at once, so no activity result and no saved state are needed.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
	private final Activity activity;
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		// The saved state is ignored; the SDK restores the session from it.
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session(activity));
		}
	}

	public void onResume() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.addCallback(callback);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onPause() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.removeCallback(callback);
		}
	}

	public void onDestroy() {
		onPause();
	}
}
