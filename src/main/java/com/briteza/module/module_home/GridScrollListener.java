package com.briteza.module.module_home;

import android.widget.AbsListView;

import com.briteza.widget.DF_GridView;

/**
 * Reports to the home screen whether the product grid is scrolled to its top.
 */
class GridScrollListener implements DF_GridView.GridScrollCallback {
	final HomeGoodsFragment fragment;

	GridScrollListener(HomeGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Without a listener, scroll events are dropped.
		if (fragment.listener == null) {
			return;
		}
		// This runs on every scroll callback, so the top state is reported again and again, not
		// only when it changes.
		if (fragment.isAtTop()) {
			fragment.listener.onListReset();
		} else {
			fragment.listener.onListEnd();
		}
	}
}
