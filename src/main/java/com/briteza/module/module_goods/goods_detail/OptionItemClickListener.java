/*
 * Size option tap: marks the tapped row as selected in the cart size adapter, redraws the list,
 * and records the matching price key.
 */
package com.briteza.module.module_goods.goods_detail;

import android.view.View;
import android.widget.AdapterView;

class OptionItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsDetailActivity activity;

    OptionItemClickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.mCartSizeAdapter.setSelectedPosition(position);
        activity.mCartSizeAdapter.notifyDataSetChanged();
        // This relies on mOptionPriceKeys being in the same order as the adapter rows.
        activity.mSelectedSizeKey = activity.mOptionPriceKeys.get(position);
    }
}
