/*
 * Forwards the product grid's refresh, retry and load-more callbacks to HomeGoodsFragment,
 * changing its shared page field first so that loadData reads the new value.
 */
package com.briteza.module.module_home;

import com.briteza.widget.PageLoadListener;

/**
 * Moves the page before each request; refresh restarts at page 1.
 */
class LoadMoreListener implements PageLoadListener {
	final HomeGoodsFragment fragment;

	LoadMoreListener(HomeGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.page = 1;
		fragment.loadData();
	}

	@Override
	public void onRetry() {
		fragment.page++;
		fragment.loadData();
	}

	@Override
	public void onLoadMore() {
		fragment.page++;
		fragment.loadData();
	}
}
