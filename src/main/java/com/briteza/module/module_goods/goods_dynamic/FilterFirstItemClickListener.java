/*
 * Handles taps on the filter screen's first list. If the sort options are showing, it puts the
 * sort header back to its unselected look. For a category other than the selected one, it marks
 * that category and shows its values in the second list.
 */
package com.briteza.module.module_goods.goods_dynamic;

import android.view.View;
import android.widget.AdapterView;

import com.briteza.R;

class FilterFirstItemClickListener implements AdapterView.OnItemClickListener {
  final GoodsFilterActivity activity;
  FilterFirstItemClickListener(GoodsFilterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // 如果第二个列表中里面是sortAdapter。则需要将中间的Sort选中item改为Sort未选中状态
    if (activity.secondList.getAdapter() instanceof GoodsFilterActivity.SortAdapter) {
      // Red text, the normal background and the filter_selected_ico icon undo the selected style
      // that onClick gives the sort header, and the arrow is hidden with it.
      activity.sortText.setTextColor(activity.context.getResources().getColor(R.color.deep_red));
      activity.sortText.setBackgroundResource(R.drawable.filter_first_item_normal);
      activity.sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_selected_ico, 0);
      activity.arrowImage.setVisibility(View.INVISIBLE);
    }
    // 如果点击的item不是当前已经选中的item,则需将之前的item改为非选中，将点击的改为选中
    if (position != activity.categoryAdapter.getSelectedPosition()) {
      activity.categoryAdapter.setSelectedPosition(position);
      activity.categoryAdapter.notifyDataSetChanged();
      activity.attrValueAdapter.setValues(activity.categories.get(position).attribute_value, activity.categories.get(position).attr_id);
      activity.secondList.setAdapter(activity.attrValueAdapter);
      activity.attrValueAdapter.notifyDataSetChanged();
    }
  }
}
