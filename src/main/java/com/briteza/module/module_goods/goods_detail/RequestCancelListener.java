/*
 * Handles cancelling the detail request's loading dialog: the page closes only if that request is
 * still pending.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.DialogInterface;

class RequestCancelListener implements DialogInterface.OnCancelListener {
    final PreGoodsDetailActivity activity;

    RequestCancelListener(PreGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finishIfRequestPending();
    }
}
