/*
 * Paging callbacks from the grid: each one sets the fragment's pageIndex and then calls
 * requestPage.
 */
package com.briteza.module.module_vote.module_vote_for_sale;

import com.briteza.module.module_vote.MyVoteFragment;
import com.briteza.widget.PageLoadListener;

class ForSaleLoadListener implements PageLoadListener {

    final ForSaleFragment fragment;

    ForSaleLoadListener(ForSaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        // Retry advances the page just as load-more does.
        fragment.pageIndex++;
        fragment.requestPage();
    }

    @Override
    public void onRefresh() {
        // Refresh starts again at page 1, and onSuccess then replaces the whole list.
        fragment.pageIndex = 1;
        fragment.requestPage();
        if (!MyVoteFragment.tabsVisible) {
            fragment.tabListener.onTabsShow();
        }
    }

    @Override
    public void onLoadMore() {
        fragment.pageIndex++;
        fragment.requestPage();
    }
}
