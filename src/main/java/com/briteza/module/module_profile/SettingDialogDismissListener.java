/*
 * Dismiss listener that detaches the dialog's content view from its parent. Android refuses to add
 * a view that still has a parent, so this lets the same view be used in a later dialog.
 */
package com.briteza.module.module_profile;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

class SettingDialogDismissListener implements DialogInterface.OnDismissListener {
	final ProfileSettingActivity activity;
	private final View view;
	SettingDialogDismissListener(ProfileSettingActivity activity,View view){
		this.activity = activity;
		this.view=view;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		ViewGroup viewGroup=(ViewGroup)view.getParent();  
		viewGroup.removeView(view);
	}
}
