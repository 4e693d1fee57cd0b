package com.briteza.module.module_home;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.briteza.R;

/**
 * A category tab shows its own product grid in place of the selected one. The tag holds the tab's
 * index.
 */
class TabClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	TabClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer. A missing or other tag throws here.
		int pos = (Integer) v.getTag();
		// A tap on the selected tab, or on a tab with no fragment, does nothing.
		if (pos == fragment.selectedTab || fragment.goodsFragments == null || pos >= fragment.goodsFragments.size()) {
			return;
		}
		fragment.selectTab(pos);
		fragment.selectedTab = pos;
		FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
		transaction.replace(R.id.fh_fl_fragment, fragment.goodsFragments.get(pos));
		// After state is saved a plain commit throws, so the change is allowed to be lost instead.
		if (fragment.stateSaved) {
			transaction.commitAllowingStateLoss();
		} else {
			transaction.commit();
		}
	}
}
