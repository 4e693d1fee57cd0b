/*
 * Drives paging for the goods activity. Refresh restarts at page 1, while retry and load-more both
 * advance pageIndex by one, and each then requests refined products again.
 */
package com.briteza.module.module_goods.goods_dynamic;

import com.briteza.widget.PageLoadListener;

class PagingListener implements PageLoadListener {
  final DynamicGoodsActivity activity;
  PagingListener(DynamicGoodsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRetry() {
    activity.pageIndex++;
    activity.requestRefinedProducts();
  }

  @Override
  public void onRefresh() {
    activity.pageIndex = 1;
    activity.requestRefinedProducts();
  }

  @Override
  public void onLoadMore() {
    activity.pageIndex++;
    activity.requestRefinedProducts();
  }
}
