/*
 * Drives paging for the grid. Refresh restarts at page 1, while load-more and retry raise
 * currentPage by one; each then asks the activity for that page with the current sort.
 */
package com.briteza.module.module_goods.goods_daily_new;

import com.briteza.widget.PageLoadListener;

class LoadMoreCallback implements PageLoadListener {
    final DailyNewActivity activity;

    LoadMoreCallback(DailyNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // Retry uses the same increment as load-more, starting from the currentPage that onError
        // recomputed.
        activity.currentPage++;
        activity.requestPage();
    }

    @Override
    public void onRefresh() {
        activity.currentPage = 1;
        activity.requestPage();
    }

    @Override
    public void onLoadMore() {
        activity.currentPage++;
        activity.requestPage();
    }
}
