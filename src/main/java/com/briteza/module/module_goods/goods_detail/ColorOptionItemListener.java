/*
 * Switches the detail screen to the color variant tapped in the popup list, reloads its data, and
 * closes the popup.
 */
package com.briteza.module.module_goods.goods_detail;

import android.view.View;
import android.widget.AdapterView;

class ColorOptionItemListener implements AdapterView.OnItemClickListener {
    final GoodsDetailActivity activity;

    ColorOptionItemListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Element 2 of each color entry supplies the new goods id.
        activity.mGoodId = activity.mColorsList.get(position).get(2);
        activity.loadData();
        activity.mColorPopup.dismiss();
    }
}
