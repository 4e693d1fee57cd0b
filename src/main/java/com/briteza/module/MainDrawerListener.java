/*
 * Only onDrawerOpened does any work; the slide, close and state callbacks are left empty.
 */
package com.briteza.module;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard when the drawer menu opens over the main screen.
 */
class MainDrawerListener implements DrawerLayout.DrawerListener {
	final MainActivity activity;

	MainDrawerListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

	}

	@Override
	public void onDrawerOpened(View drawerView) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The root view's window token names the activity's window, so the keyboard closes
		// whichever field had focus. Flag 0 adds no extra condition to the hide.
		imm.hideSoftInputFromWindow(activity.rootView.getWindowToken(), 0);
	}

	@Override
	public void onDrawerClosed(View drawerView) {

	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}
}
