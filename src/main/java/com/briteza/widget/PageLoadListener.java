/*
 * Callbacks a page-loading widget invokes to refresh, retry or load more.
 */
package com.briteza.widget;

public interface PageLoadListener {
    void onRefresh();

    /**
     * 重试
     */
    void onRetry();

    /**
     * 加载更多
     */
    void onLoadMore();
}
