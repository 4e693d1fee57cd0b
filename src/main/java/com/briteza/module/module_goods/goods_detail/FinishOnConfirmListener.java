/*
 * Dialog button handler that finishes the goods detail activity, regardless of which button fired
 * it or which dialog is passed in.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.DialogInterface;

class FinishOnConfirmListener implements DialogInterface.OnClickListener {
    final GoodsDetailActivity activity;

    FinishOnConfirmListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog,int which) {
        activity.finish();
    }
}
