/*
 * Dialog dismiss handler that takes the activity's popupView out of its parent so it can be
 * attached again; a null popupView is skipped.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.DialogInterface;
import android.view.ViewGroup;

class PreViewRemoveDismissListener implements DialogInterface.OnDismissListener {
    final PreGoodsDetailActivity activity;

    PreViewRemoveDismissListener(PreGoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        if (activity.popupView != null) {
				synchronized (activity.popupView) {
				((ViewGroup) activity.popupView.getParent()).removeView(activity.popupView);
			}
		}
    }
}
