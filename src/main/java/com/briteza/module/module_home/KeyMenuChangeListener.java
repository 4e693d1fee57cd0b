package com.briteza.module.module_home;

import com.briteza.widget.KeyMenuLinearLayout;

/**
 * Records whether the soft keyboard is shown over the home screen.
 */
class KeyMenuChangeListener implements KeyMenuLinearLayout.KeyMenuChangeListener {
	final HomeFragment fragment;

	KeyMenuChangeListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onKeyMenuStateChanged(int state, int offset) {
		// Only the state is kept; the offset is ignored.
		fragment.keyMenuState = state;
	}
}
