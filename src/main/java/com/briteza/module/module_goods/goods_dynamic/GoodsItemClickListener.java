/*
 * Opens the detail page for a tapped goods row. It reads from filteredGoodsList when that list has
 * entries and from goodsList otherwise, and sends the goods id under the key good_id. It opens the
 * pre-sale detail page for any is_pre_sale value other than "0".
 */
package com.briteza.module.module_goods.goods_dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
  final DynamicGoodsActivity activity;
  GoodsItemClickListener(DynamicGoodsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (activity.filteredGoodsList.size() == 0) {
      // A position at or past the list's size opens nothing.
      if (position < activity.goodsList.size()) {
        if (activity.goodsList.get(position).is_pre_sale.equals("0")) {
          Intent intent = new Intent(activity.context, GoodsDetailActivity.class);
          intent.putExtra("good_id", activity.goodsList.get(position).goods_id);
          activity.startActivity(intent);
        } else {
          Intent intent = new Intent(activity.context, PreGoodsDetailActivity.class);
          intent.putExtra("good_id", activity.goodsList.get(position).goods_id);
          activity.startActivity(intent);
        }
      }
    } else {
      if (position < activity.filteredGoodsList.size()) {
        // The same choice as above, made on the filtered list: is_pre_sale "1" opens
        // PreGoodsDetailActivity and "0" opens GoodsDetailActivity.
        if (activity.filteredGoodsList.get(position).is_pre_sale.equals("0")) {
          Intent intent = new Intent(activity.context, GoodsDetailActivity.class);
          intent.putExtra("good_id", activity.filteredGoodsList.get(position).goods_id);
          activity.startActivity(intent);
        } else {
          Intent intent = new Intent(activity.context, PreGoodsDetailActivity.class);
          intent.putExtra("good_id", activity.filteredGoodsList.get(position).goods_id);
          activity.startActivity(intent);
        }
      }
    }
  }
}
