/*
 * Pages MyOrderActivity's order list by changing the activity's shared page field before each
 * loadOrders call.
 */
package com.briteza.module.module_my_account.order_manager;

import com.briteza.widget.PageLoadListener;

class MyOrderPagingListener implements PageLoadListener {

    final MyOrderActivity activity;

    MyOrderPagingListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.page++;
        activity.loadOrders();
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1 before reloading.
        activity.page = 1;
        activity.loadOrders();
    }

    @Override
    public void onLoadMore() {
        activity.page++;
        activity.loadOrders();
    }
}
