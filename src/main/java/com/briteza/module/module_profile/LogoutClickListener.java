/*
 * Dialog button listener that calls the profile fragment's logout, whichever button was pressed.
 */
package com.briteza.module.module_profile;

import android.content.DialogInterface;

class LogoutClickListener implements DialogInterface.OnClickListener{
	final ProfileFragment fragment;
	LogoutClickListener(ProfileFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.logout();
	}

}
