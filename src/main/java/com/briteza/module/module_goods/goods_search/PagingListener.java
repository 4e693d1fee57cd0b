/*
 * Turns the grid's refresh, load-more and retry events into search requests by setting the
 * activity's page number before calling requestPage.
 */
package com.briteza.module.module_goods.goods_search;

import com.briteza.widget.PageLoadListener;

class PagingListener implements PageLoadListener {

    final SearchActivity activity;

    PagingListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.page++;
        activity.requestPage();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, where onSuccess replaces the list instead of appending to
        // it.
        activity.page = 1;
        activity.requestPage();
    }

    @Override
    public void onLoadMore() {
        activity.page++;
        activity.requestPage();
    }
}
