/*
 * Closes the pre-sale detail page when any button of the no-network confirm dialog is pressed,
 * whichever button it is.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.DialogInterface;

class NoNetworkFinishClickListener implements DialogInterface.OnClickListener {
    final PreGoodsDetailActivity activity;

    NoNetworkFinishClickListener(PreGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
