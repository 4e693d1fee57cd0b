/*
 * Opens the detail screen for a tapped pre-sale good, reading the row from the activity's shared
 * items list and passing its goods_id under the "good_id" extra.
 */
package com.briteza.module.module_goods.goods_presell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.api.model.goods_manager.goods_presell.Pre_Sale_Dao;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;

class PreOrderItemClickListener implements AdapterView.OnItemClickListener {

    final PreOrderActivity activity;

    PreOrderItemClickListener(PreOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the list, such as the load-more footer, are ignored.
        if (position >= activity.items.size()) {
            return;
        }
        Intent intent = new Intent(activity.context, PreGoodsDetailActivity.class);
        // The key matches the goodIdKey value held by PreOrderActivity.
        intent.putExtra("good_id", activity.items.get(position).goods_id);
        activity.startActivity(intent);
    }
}
