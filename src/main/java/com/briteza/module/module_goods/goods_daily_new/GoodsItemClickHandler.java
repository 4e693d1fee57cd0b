/*
 * Opens the detail screen for a tapped product. is_pre_sale "0" goes to GoodsDetailActivity and
 * any other value goes to PreGoodsDetailActivity, both with the product's goods_id under
 * "good_id". It reads the activity's products list, the same list the adapter shows.
 */
package com.briteza.module.module_goods.goods_daily_new;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;

class GoodsItemClickHandler implements AdapterView.OnItemClickListener {
    final DailyNewActivity activity;

    GoodsItemClickHandler(DailyNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the end of products open nothing.
        if (position < activity.products.size()) {
            if (activity.products.get(position).is_pre_sale.equals("0")) {
                Intent intent = new Intent(activity.context, GoodsDetailActivity.class);
                intent.putExtra("good_id",
                        activity.products.get(position).goods_id);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity.context,
                        PreGoodsDetailActivity.class);
                intent.putExtra("good_id",
                        activity.products.get(position).goods_id);
                activity.startActivity(intent);
            }
        }
    }

}
