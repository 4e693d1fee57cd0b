/*
 * Updates the account screen from logon broadcasts. On failure it resets the screen to its
 * signed-out state and makes the login button clickable again. On success it shows the sign-out
 * label and the name/points area, then reloads the cached user.
 */
package com.briteza.module.module_my_account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.briteza.MyApp;
import com.briteza.R;

class LogonReceiver extends BroadcastReceiver {

	final MyAccountActivity activity;

	LogonReceiver(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("com.briteza.action.logonfailure")) {

			activity.resetAccountView();

			activity.loginButton.setClickable(true);
		} else if (intent.getAction().equals("com.briteza.action.logonsuccess")) {

			activity.loginButton.setText(R.string.myaccount_button_signout);

			activity.namePointLayout.setVisibility(View.VISIBLE);

			// Only the user is reloaded here, because the name and points text are filled in only
			// when a points request succeeds.
			activity.user = MyApp.getInstance().getUserInfo();
		}
	}
}
