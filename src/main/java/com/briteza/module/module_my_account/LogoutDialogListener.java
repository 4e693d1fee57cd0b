/*
 * Handles the confirm button of the sign-out dialog shown by MyAccountActivity, calling the
 * activity's logout() whatever button index is passed.
 */
package com.briteza.module.module_my_account;

import android.content.DialogInterface;

class LogoutDialogListener implements DialogInterface.OnClickListener {

	final MyAccountActivity activity;

	LogoutDialogListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.logout();
	}
}
