/*
 * Maps the paging widget's retry, refresh and load-more events to changes of the activity's
 * pageNumber, each paired with a loadNextPage call.
 */
package com.briteza.module.module_my_account.my_tickets;

import com.briteza.widget.PageLoadListener;

class MyTicketsPageListener implements PageLoadListener{

	final MyTicketsActivity activity;
		
	MyTicketsPageListener(MyTicketsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRetry() {
		activity.loadNextPage();
		// Unlike onLoadMore, the number is raised after loadNextPage runs.
		activity.pageNumber++;
	}

	@Override
	public void onRefresh() {
		// Refresh starts again at page 1.
		activity.pageNumber = 1;
		activity.loadNextPage();
	}

	@Override
	public void onLoadMore() {
		activity.pageNumber++;
		activity.loadNextPage();		
	}
}
