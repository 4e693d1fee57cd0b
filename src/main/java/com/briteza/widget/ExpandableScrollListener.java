/*
 * Scroll listener that asks a DF_ExpandableListView's refreshInterface for the next page once
 * scrolling stops at the end of the list. onScroll records a position that onScrollStateChanged
 * compares with the adapter count.
 */
package com.briteza.widget;

import android.widget.AbsListView;

class ExpandableScrollListener implements AbsListView.OnScrollListener {
    final DF_ExpandableListView listView;
    private int lastVisibleItem;

    ExpandableScrollListener(DF_ExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.refreshInterface != null) {
            if (scrollState == SCROLL_STATE_IDLE
                    && listView.getAdapter() != null
                    && lastVisibleItem == listView.getAdapter().getCount() - 1 - 1) {
                // Skip loading more when the last page returned fewer items than a full page
                if (listView.itemCount >= listView.pageSize) {
                    if (!listView.isLoading()) {
                        listView.refreshInterface.onLoadMore();
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Stores the last visible index minus one: first 3 with 5 visible gives 6, which equals
        // count - 2 when the adapter holds 8 rows and row 7 is on screen.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1
                - 1;
    }
}
