/*
 * Detaches a dialog's content view from its parent once the dialog is dismissed.
 */
package com.briteza.module;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * On dismiss, takes the dialog's content view out of its parent.
 */
class ViewRemovingDismissListener implements DialogInterface.OnDismissListener {
	final MainActivity activity;
	private final View view;

	ViewRemovingDismissListener(MainActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// A view that still has a parent cannot be added to another, so detaching it lets a later
		// dialog reuse it. A null parent means it is already detached.
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(view);
		}
	}
}
