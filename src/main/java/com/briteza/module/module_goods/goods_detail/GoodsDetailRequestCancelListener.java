/*
 * Cancel handler that hands everything to the activity's finishIfRequestPending method and ignores
 * which dialog was cancelled.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.DialogInterface;

class GoodsDetailRequestCancelListener implements DialogInterface.OnCancelListener {
    final GoodsDetailActivity activity;

    GoodsDetailRequestCancelListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finishIfRequestPending();
    }
}
