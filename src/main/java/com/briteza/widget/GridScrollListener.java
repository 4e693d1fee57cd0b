/*
 * Scroll listener for a DF_GridView that triggers paging at the end of the grid, forwards events
 * to the grid's own onScrollListener, and records the first visible cell's height and top so the
 * grid can report a scroll distance. onScroll stores the position that onScrollStateChanged
 * checks, and it updates firstVisiblePosition, itemRecords and scrollY for the
 * scrollChangeListener.
 */
package com.briteza.widget;

import android.view.View;
import android.widget.AbsListView;

import com.briteza.util.LogUtil;

class GridScrollListener implements AbsListView.OnScrollListener {
    final DF_GridView gridView;
    private int lastVisibleItem;

    GridScrollListener(DF_GridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        LogUtil.logInfo("1234",
                lastVisibleItem + "--" + gridView.getAdapter().getCount() + "--"
                    + scrollState + "--" + gridView.itemCount + "--" + gridView.pageSize);
        if (gridView.refreshInterface != null) {
            int itemsLastIndex = 0;
            int lastIndex = 0;
            itemsLastIndex = gridView.getAdapter().getCount() - 1;
            // lastIndex is count - 2 to match lastVisibleItem, which is also one below the real
            // last visible index; with 20 cells and cell 19 on screen both sides are 18.
            lastIndex = itemsLastIndex - 1;
            LogUtil.logInfo("1234",
                    lastVisibleItem + "--" + gridView.getAdapter().getCount() + "--"
                        + scrollState + "--" + gridView.itemCount + "--" + gridView.pageSize);
            if (scrollState == SCROLL_STATE_IDLE && gridView.getAdapter() != null
                    && lastVisibleItem == lastIndex) {
                // A short last page means no further data, and this return also skips the
                // forwarding to onScrollListener below.
                if (gridView.itemCount < gridView.pageSize) {
                    return;
                }
                if (!gridView.isLoading()) {
                    gridView.refreshInterface.onLoadMore();
                }
            }
        }

        if (gridView.onScrollListener != null) {
            gridView.onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1
                - 1;
        if (gridView.onScrollListener != null) {
            gridView.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        try {
            gridView.scrollChangeListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);

            // Everything below follows the scrollChangeListener call, so an exception from that
            // call, including one from an unset listener, skips it and is swallowed by the empty
            // catch.
            gridView.firstVisiblePosition = firstVisibleItem;

            View firstVisibleChild = view.getChildAt(0);
            if (firstVisibleChild != null) {
                DF_GridView.ItemRecord itemRecod = gridView.itemRecords.get(
                        firstVisibleItem);

                if (itemRecod == null) {
                    itemRecod = gridView.new ItemRecord();
                }
                itemRecod.height = firstVisibleChild.getHeight();
                itemRecod.top = firstVisibleChild.getTop();

                // Keyed by adapter position, so each cell that has been at the top keeps its
                // latest height and top.
                gridView.itemRecords.append(firstVisibleItem, itemRecod);
            }
            gridView.scrollY = gridView.getScrolledY();
            gridView.scrollChangeListener.onScrollDistance(gridView.scrollY);
        } catch (Exception localException) {
        }
    }
}
