/*
 * Drives the page number of ReviewsActivity for the paged list and reloads after each change:
 * refresh goes back to page 1, and retry and load more each move one page on.
 */
package com.briteza.module.module_comment;

import com.briteza.widget.PageLoadListener;

class ReviewsPagingListener implements PageLoadListener {
    final ReviewsActivity activity;

    ReviewsPagingListener(ReviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        this.activity.pageNumber++;
        this.activity.reloadData();
    }

    @Override
    public void onRefresh() {
        this.activity.pageNumber = 1;
        this.activity.reloadData();
    }

    @Override
    public void onLoadMore() {
        this.activity.pageNumber++;
        this.activity.reloadData();
    }
}
