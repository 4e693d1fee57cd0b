/*
 * Opens the detail screen for a tapped search result and passes its goods_id under the "good_id"
 * extra. Items whose is_pre_sale is "0" open the regular detail activity, and any other value,
 * null included, opens the pre-sale one.
 */
package com.briteza.module.module_goods.goods_search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    GoodsItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // A position at or beyond the current list size starts nothing.
        if (position < activity.goods.size()) {
            // Putting the constant first keeps a null is_pre_sale from throwing.
            if ("0".equals(activity.goods.get(position).is_pre_sale)) {
                intent = new Intent(activity.context, GoodsDetailActivity.class);
                intent.putExtra("good_id", activity.goods.get(position).goods_id);
                activity.startActivity(intent);
            } else {
                intent = new Intent(activity.context, PreGoodsDetailActivity.class);
                intent.putExtra("good_id", activity.goods.get(position).goods_id);
                activity.startActivity(intent);
            }
        }
    }
}
