package com.briteza.module.module_my_account.wishlist_manager;

import com.briteza.widget.PageLoadListener;

/**
 * Keeps the wishlist's page number in step: refresh goes back to page 1, retry and load-more
 * move to the next page.
 */
class WishListPageListener implements PageLoadListener {
	final MyWishListActivity activity;

	WishListPageListener(MyWishListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageNumber = 1;
		activity.loadPage();
	}

	@Override
	public void onRetry() {
		// Retry also moves forward. After a failure, onError sets pageNumber back to the last page
		// held, so this asks for the failed page again.
		activity.pageNumber++;
		activity.loadPage();
	}

	@Override
	public void onLoadMore() {
		activity.pageNumber++;
		activity.loadPage();
	}
}
