/*
 * Swipe-refresh listener for a DF_MyListView that forwards a pull-to-refresh to the list's
 * refreshInterface unless the list is already in requestState.
 */
package com.briteza.widget;

import android.support.v4.widget.SwipeRefreshLayout;

class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DF_MyListView listView;
    private final DF_SwipeRefreshLayout refreshLayout;

    ListRefreshListener(DF_MyListView listView, final DF_SwipeRefreshLayout refreshLayout) {
        this.listView = listView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onRefresh() {
        if (listView.getLoadingState() != DF_SwipeRefreshLayout.LoadingState.requestState) {
            if (listView.refreshInterface != null) {
                listView.refreshInterface.onRefresh();
            }
        } else {
            // A request is already running, so this pull is dropped and the spinner is stopped at
            // once.
            refreshLayout.setRefreshing(false);
        }
    }
}
