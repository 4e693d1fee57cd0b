/*
 * Closes the pre-sale detail page when any button of the dialog reporting a failed detail request
 * is pressed.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.DialogInterface;

class RequestErrorFinishClickListener implements DialogInterface.OnClickListener {
    final PreGoodsDetailActivity activity;

    RequestErrorFinishClickListener(PreGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
