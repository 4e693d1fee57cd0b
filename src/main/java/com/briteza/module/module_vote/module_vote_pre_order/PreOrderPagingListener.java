/*
 * Turns the grid's paging events into changes of the fragment's page counter, each followed by
 * requestPage.
 */
package com.briteza.module.module_vote.module_vote_pre_order;

import com.briteza.module.module_vote.MyVoteFragment;
import com.briteza.widget.PageLoadListener;

/**
 * 分页加载监听
 */
class PreOrderPagingListener implements PageLoadListener {

    final PreOrderFragment fragment;

    PreOrderPagingListener(PreOrderFragment preOrderFragment) {
        fragment = preOrderFragment;
    }

    @Override
    public void onRetry() {
        // Retry advances the page in the same way as load-more.
        fragment.page++;
        fragment.requestPage();
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.requestPage();
        // After a refresh, hidden tabs are shown; voteListener has to be set, because it is not
        // checked for null.
        if (!MyVoteFragment.tabsVisible) {
            fragment.voteListener.onTabsShow();
        }

    }

    @Override
    public void onLoadMore() {
        fragment.page++;
        fragment.requestPage();
    }
}
