/*
 * Finishes the goods detail activity when any dialog button is pressed; the which argument is
 * ignored, so every button behaves the same.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final GoodsDetailActivity activity;

    FinishOnClickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
