/*
 * Handles taps on the filter screen's second list, which shows either one attribute's values or
 * the sort options. A value tap toggles that value in the activity's selectedAttrs map, keyed by
 * attribute id, then refreshes both lists so check marks and category colours follow. A sort tap
 * on a new row selects that sort option.
 */
package com.briteza.module.module_goods.goods_dynamic;

import android.view.View;
import android.widget.AdapterView;

class FilterSecondItemClickListener implements AdapterView.OnItemClickListener {
  final GoodsFilterActivity activity;

  FilterSecondItemClickListener(GoodsFilterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // 如果第二个列表里面是AttrValue
    if (activity.secondList.getAdapter() instanceof GoodsFilterActivity.AttrValueAdapter) {
      if (activity.selectedAttrs != null) {
        // Matching is by value id against every stored value. A match removes the current
        // attribute's key; no match puts the value under that key, replacing any earlier value for
        // the attribute.
        if (activity.selectedAttrs.containsValue(activity.attrValueAdapter.getValues().get(position).attr_value_id)) {
          // 如果原来已经被选中了，则要将其从selectedAttrsMap中剔除
          activity.selectedAttrs.remove(activity.attrValueAdapter.getAttrId());
          // 刷新两个adapter，前面的用于更新item前面的红色对号
          activity.attrValueAdapter.notifyDataSetChanged();
          activity.categoryAdapter.notifyDataSetChanged();
        } else {
          // 添加这个attr id到Map中去
          activity.selectedAttrs.put(activity.attrValueAdapter.getAttrId(), activity.attrValueAdapter.getValues().get(position).attr_value_id);
          // 刷新两个adapter，前面的用于更新item前面的红色对号
          activity.attrValueAdapter.notifyDataSetChanged();
          activity.categoryAdapter.notifyDataSetChanged();
        }
      }
    } else if (activity.secondList.getAdapter() instanceof GoodsFilterActivity.SortAdapter) {
      // 如果点击的不是当前已经选中的，则将之前的选中item设为非选中，而将点击的item设为选中
      if (position != activity.sortAdapter.getSelectedPosition()) {
        activity.selectSort(position);
      }
    }
  }
}
