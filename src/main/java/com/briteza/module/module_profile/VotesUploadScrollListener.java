/*
 * Watches scrolling of the fragment's staggered list. It uses this to ask for the action bar to be
 * hidden or shown, to load the next page at the bottom, and to enable pull-to-refresh only at the
 * top. A touch scroll records the last visible position and sets fragment.dragStarted. When the
 * list goes idle or flings, the new last visible position is compared with the recorded one.
 * VotesAnimationListener clears dragStarted when the bar animation ends.
 */
package com.briteza.module.module_profile;

import android.view.View;

import com.huewu.pla.lib.internal.PLA_AbsListView;

class VotesUploadScrollListener implements PLA_AbsListView.OnScrollListener {
	private int lastVisibleIndex;
	private int lastScrollPosition;
	final ProfileVotesUploadFragment fragment;
	VotesUploadScrollListener(ProfileVotesUploadFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		switch (scrollState) {
		// Idle and fling compare the last visible item with the one saved when the touch scroll
		// began.
		case PLA_AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		case PLA_AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// Without a drag begun by touch the method returns at once, so the page-loading check
			// below is skipped too.
			if(fragment.dragStarted){
				int lastCurrentScrollPosition = view.getLastVisiblePosition();
				// The last visible position grew, for example from 12 to 15, so content moved up
				// and the bar is hidden. If it shrank, the bar is shown unless lastVisibleIndex
				// sits on the adapter's last item.
				if (lastCurrentScrollPosition > lastScrollPosition) {
					if(fragment.scrollListener!=null){
						fragment.scrollListener.onActionBarVisibilityRequested(false);//向上滑动ActoinBar隐藏
					}
				} else if (lastCurrentScrollPosition < lastScrollPosition && 
						lastVisibleIndex!= fragment.adapter.getCount() - 1) {
					if(fragment.scrollListener!=null){
						fragment.scrollListener.onActionBarVisibilityRequested(true);//向下滑动，ActionBar显示
					}
				}
				break;
			}else{
				return;
			}
		// Touch scroll saves where the drag began and arms the direction check.
		case PLA_AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 记录开始滑动时的位置
			lastScrollPosition = view.getLastVisiblePosition();
			fragment.dragStarted=true;
			break;
		}
		// The next page loads only when the list is idle at the last item and the previous page
		// came back full (lastSize at least pageSize). No load may be running and the retry view
		// must be hidden.
		if (scrollState == PLA_AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == fragment.adapter.getCount() - 1) {
			if (fragment.lastSize>=fragment.pageSize && !fragment.loading && 
					fragment.retryView.getVisibility()==View.GONE) {
				fragment.loadPage(false);
			}
		}
	}
	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
                  int visibleItemCount, int totalItemCount) {
		// First visible position plus visible count minus two: first 10 with 6 visible gives 14.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1-1;
		// Pull-to-refresh is enabled only when the list has children, shows position 0 and its
		// first child's top is not above the top padding.
		fragment.refreshLayout.setEnabled(fragment.votesList.getChildCount() > 0
				&& (fragment.votesList.getFirstVisiblePosition() == 0)
				&& (fragment.votesList.getChildAt(0).getTop() >= fragment.votesList.getPaddingTop()));
	}
}
