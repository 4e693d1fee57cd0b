/*
 * Tracks the last visible item for paging and the action bar. It loads the next page when
 * scrolling stops at the end, and it enables pull-to-refresh only at the top of the list.
 */
package com.briteza.module.module_style_gallery;

import android.view.View;

import com.huewu.pla.lib.internal.PLA_AbsListView;

class WaterfallScrollListener implements PLA_AbsListView.OnScrollListener{

	final StyleGalleryFragment fragment;
	
	WaterfallScrollListener(StyleGalleryFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		// 空闲时
		if (scrollState == PLA_AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Loads more only if the last page was full (pageSize), nothing is in flight and no
			// retry footer is visible.
			if (fragment.lastVisiblePosition == fragment.adapter.getCount() - 1 && fragment.itemCount >= fragment.pageSize
					&& !fragment.loading && fragment.footFailLayout.getVisibility() == View.GONE) {
				fragment.loadPage(false);
			}
		}
	}
	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
		
		// The second -1 drops the footer. With 40 items and the footer at position 40, a view
		// starting at 34 showing 7 rows gives 34 + 7 - 2 = 39, the last item.
		fragment.lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - 1;
		// Refresh is enabled only when the first row is at or below the top padding. A pull in
		// mid-list then scrolls instead of refreshing.
		if (fragment.waterfallList.getChildCount() > 0 && fragment.waterfallList.getFirstVisiblePosition() == 0
				&& fragment.waterfallList.getChildAt(0).getTop() >= fragment.waterfallList.getPaddingTop()) {
			fragment.refreshLayout.setEnabled(true);
		}else{
			fragment.refreshLayout.setEnabled(false);
		}
	}
}
