/*
 * Opens the goods list for a tapped promotion, passing the promotion's category id, name and image
 * as extras.
 */
package com.briteza.module.module_goods.goods_promotion;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Ploclass:       PromotionItemClickListener
 *
 * Description:    从专题页面点击某一条，跳转到下一个界面
 */
class PromotionItemClickListener implements AdapterView.OnItemClickListener {
    final PromotionActivity activity;

    PromotionItemClickListener(PromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.context, PromotionGoodsActivity.class);
        // These extra keys must stay equal to categoryIdKey, categoryNameKey and categoryImageKey
        // in PromotionGoodsActivity, which reads them in initData; the image becomes that screen's
        // banner.
        intent.putExtra("virtual_category_id", activity.promotions.get(position).virtual_category_id);
        intent.putExtra("virtual_category_name", activity.promotions.get(position).virtual_category_name);
        intent.putExtra("virtual_category_image", activity.promotions.get(position).image);
        activity.startActivity(intent);
    }
}
