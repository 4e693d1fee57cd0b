/*
 * Finishes the goods detail activity when its dialog is cancelled, for example by Back or a touch
 * outside.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final GoodsDetailActivity activity;

    FinishOnCancelListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
