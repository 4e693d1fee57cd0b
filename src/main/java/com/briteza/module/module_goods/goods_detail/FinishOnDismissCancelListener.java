/*
 * Cancel handler that finishes the goods detail activity; it reacts only to cancellation, so a
 * programmatic dismiss does not trigger it.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.DialogInterface;

class FinishOnDismissCancelListener implements DialogInterface.OnCancelListener {
    final GoodsDetailActivity activity;

    FinishOnDismissCancelListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
