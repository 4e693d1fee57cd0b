/*
 * Swipe-refresh listener for a DF_GridView that forwards a pull-to-refresh to the grid's
 * refreshInterface unless the grid is already in requestState.
 */
package com.briteza.widget;

import android.support.v4.widget.SwipeRefreshLayout;

class GridRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DF_GridView gridView;
    private final DF_SwipeRefreshLayout refreshLayout;

    GridRefreshListener(DF_GridView gridView, DF_SwipeRefreshLayout refreshLayout) {
        this.gridView = gridView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onRefresh() {
        if (gridView.getLoadingState() != DF_SwipeRefreshLayout.LoadingState.requestState) {
            if (gridView.refreshInterface != null) {
                gridView.refreshInterface.onRefresh();
            }
        } else {
            // A request is already running, so this pull is dropped and the spinner is stopped at
            // once.
            refreshLayout.setRefreshing(false);
        }
    }
}
