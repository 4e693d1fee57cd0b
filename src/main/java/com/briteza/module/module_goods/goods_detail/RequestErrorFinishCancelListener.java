/*
 * Closes the pre-sale detail page when the dialog reporting a failed detail request is cancelled
 * instead of confirmed.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.DialogInterface;

class RequestErrorFinishCancelListener implements DialogInterface.OnCancelListener {
    final PreGoodsDetailActivity activity;

    RequestErrorFinishCancelListener(PreGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
