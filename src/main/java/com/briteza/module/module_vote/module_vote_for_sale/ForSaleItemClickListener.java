/*
 * Opens the goods detail screen for the tapped product, passing its goods_id under the "good_id"
 * extra. A tap is ignored when it comes within one second of the last accepted tap.
 */
package com.briteza.module.module_vote.module_vote_for_sale;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;

import java.util.Calendar;

class ForSaleItemClickListener implements AdapterView.OnItemClickListener {

    final ForSaleFragment fragment;

    ForSaleItemClickListener(ForSaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转到商品详情
        if (Calendar.getInstance().getTimeInMillis() - fragment.lastClickTime > ForSaleFragment.CLICK_INTERVAL_MS) {
            fragment.lastClickTime = Calendar.getInstance().getTimeInMillis();
            Intent intent = new Intent(fragment.getActivity(), GoodsDetailActivity.class);
            // position indexes fragment.items, the same list the adapter displays.
            intent.putExtra("good_id", fragment.items.get(position).goods_id);
            fragment.startActivity(intent);
        }
    }
}
