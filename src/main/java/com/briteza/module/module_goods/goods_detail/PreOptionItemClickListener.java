/*
 * Size row tap on the pre-goods screen: highlights the row through sizeAdapter, refreshes the
 * list, and stores the valuePlusList entry at the same index as selectedSize.
 */
package com.briteza.module.module_goods.goods_detail;

import android.view.View;
import android.widget.AdapterView;

class PreOptionItemClickListener implements AdapterView.OnItemClickListener {
    final PreGoodsDetailActivity activity;

    PreOptionItemClickListener(PreGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.sizeAdapter.setSelectedPosition(position);
        activity.sizeAdapter.notifyDataSetChanged();
        activity.selectedSize = activity.valuePlusList.get(position);
    }
}
