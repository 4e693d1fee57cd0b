/*
 * Opens the pre-sale detail screen for a tapped grid item, passing its goods id. Clicks that come
 * within the fragment's click interval of the last accepted one are ignored.
 */
package com.briteza.module.module_vote.module_vote_pre_order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;

import java.util.Calendar;

/**
 * Item点击监听
 */
class PreOrderItemClickListener implements AdapterView.OnItemClickListener {

    final PreOrderFragment fragment;

    PreOrderItemClickListener(PreOrderFragment preOrderFragment) {
        fragment = preOrderFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only start the detail screen when more than CLICK_INTERVAL_MS has passed since
        // lastClickTime.
        if (Calendar.getInstance().getTimeInMillis() - fragment.lastClickTime > PreOrderFragment.CLICK_INTERVAL_MS) {
            // The time is recorded before the activity starts, so a second tap right away falls
            // inside the interval.
            fragment.lastClickTime = Calendar.getInstance().getTimeInMillis();
            Intent intent = new Intent(fragment.getActivity(), PreGoodsDetailActivity.class);
            // position is used directly as an index into the fragment's preSaleItems.
            intent.putExtra("good_id", fragment.preSaleItems.get(position).goods_id);
            fragment.startActivity(intent);
        }
    }
}
