/*
 * Closes the pre-sale detail page when the no-network confirm dialog is cancelled, for example by
 * the back key.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.DialogInterface;

class NoNetworkFinishCancelListener implements DialogInterface.OnCancelListener {
    final PreGoodsDetailActivity activity;

    NoNetworkFinishCancelListener(PreGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
