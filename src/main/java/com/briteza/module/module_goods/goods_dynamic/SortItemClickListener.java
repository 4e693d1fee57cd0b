/*
 * Applies a sort chosen from the goods activity's sort popup. It resets paging to page 1, closes
 * the popup, marks the tapped row, sets the matching sort type and requests products again.
 */
package com.briteza.module.module_goods.goods_dynamic;

import android.view.View;
import android.widget.AdapterView;

import com.briteza.config.AppConfig;

class SortItemClickListener implements AdapterView.OnItemClickListener {
  final DynamicGoodsActivity activity;

  SortItemClickListener(DynamicGoodsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.pageIndex = 1;
    activity.sortPopup.dismiss();
    activity.sortAdapter.setSelectedPosition(position);
    activity.sortAdapter.notifyDataSetChanged();
    // Positions 0 to 4 map to sort types in the same order as GoodsFilterActivity.selectSort.
    switch (position) {
      case 0:
        activity.sortType = AppConfig.SortType.defaultSort;
        activity.requestRefinedProducts();
        break;
      case 1:
        activity.sortType = AppConfig.SortType.HotSort;
        activity.requestRefinedProducts();
        break;
      case 2:
        activity.sortType = AppConfig.SortType.NewArrivalsSort;
        activity.requestRefinedProducts();
        break;
      case 3:
        activity.sortType = AppConfig.SortType.PricelowSort;
        activity.requestRefinedProducts();
        break;
      case 4:
        activity.sortType = AppConfig.SortType.PricelowHight;
        activity.requestRefinedProducts();
        break;
      // Positions above 4 update only the highlight; sortType stays as it was and no request is
      // sent.
      default:
        break;
    }
  }
}
