/*
 * Opens the detail screen for a tapped product in the promotion grid. It picks the regular or the
 * pre-sale detail activity from the product's is_pre_sale flag and passes the product's goods_id
 * under the "good_id" extra.
 */
package com.briteza.module.module_goods.goods_promotion;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
    final PromotionGoodsActivity activity;

    GoodsItemClickListener(PromotionGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the end of the product list have no product behind them, so the tap
        // is ignored instead of indexing out of range.
        if (!(position < activity.products.size())) {
            return;
        }
        if (activity.products.get(position).is_pre_sale.equals("0")) {
            Intent intent = new Intent(activity.context, GoodsDetailActivity.class);
            intent.putExtra("good_id", activity.products.get(position).goods_id);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity.context, PreGoodsDetailActivity.class);
            intent.putExtra("good_id", activity.products.get(position).goods_id);
            activity.startActivity(intent);
        }
    }
}
