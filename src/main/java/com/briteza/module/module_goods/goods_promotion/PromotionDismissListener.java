/*
 * Clears the highlight on a promotion screen's right button when a popup window closes, by setting
 * its background to the transparent color resource.
 */
package com.briteza.module.module_goods.goods_promotion;

import android.widget.PopupWindow;

import com.briteza.R;

class PromotionDismissListener implements PopupWindow.OnDismissListener {

    final PromotionGoodsActivity activity;

    PromotionDismissListener(PromotionGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.rightButton.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
    }
}
