/*
 * Drives paging of the ticket detail replies through TicketDetailActivity.pageIndex and
 * loadDetail.
 */
package com.briteza.module.module_my_account.my_tickets;

import com.briteza.widget.PageLoadListener;

class TicketDetailPageActionListener implements PageLoadListener {
    final TicketDetailActivity activity;

    TicketDetailPageActionListener(TicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // Retry also advances the page before loading, so from page 2 it loads page 3.
        this.activity.pageIndex++;
        this.activity.loadDetail();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1.
        this.activity.pageIndex = 1;
        this.activity.loadDetail();
    }

    @Override
    public void onLoadMore() {
        this.activity.pageIndex++;
        this.activity.loadDetail();
    }
}
