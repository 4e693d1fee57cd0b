/*
 * Paging callbacks for the wallet list: refresh sets page to 1, while load more and retry both add
 * one to page, and each then reloads; the activity derives page again after the response.
 */
package com.briteza.module.module_wallet;

import com.briteza.widget.PageLoadListener;

class WalletPagingListener implements PageLoadListener {

    final WalletActivity activity;

    WalletPagingListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.page++;
        activity.reloadPage();
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.reloadPage();
    }

    @Override
    public void onLoadMore() {
        activity.page++;
        activity.reloadPage();
    }

}
