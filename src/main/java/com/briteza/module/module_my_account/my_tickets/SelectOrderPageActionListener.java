/*
 * Drives paging of the order list through SelectOrderActivity.pageNumber and loadOrders.
 */
package com.briteza.module.module_my_account.my_tickets;

import com.briteza.widget.PageLoadListener;

class SelectOrderPageActionListener implements PageLoadListener {
    final SelectOrderActivity activity;

    SelectOrderPageActionListener(SelectOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // Retry also advances pageNumber before loading, so from page 3 it loads page 4.
        this.activity.pageNumber++;
        this.activity.loadOrders();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1 whatever page was shown.
        this.activity.pageNumber = 1;
        activity.loadOrders();
    }

    @Override
    public void onLoadMore() {
        this.activity.pageNumber++;
        this.activity.loadOrders();
    }
}
