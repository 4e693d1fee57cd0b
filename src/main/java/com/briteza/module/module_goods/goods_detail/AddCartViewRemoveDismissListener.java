/*
 * Detaches the activity's add-to-cart popup view from its parent once the dialog hosting it is
 * dismissed.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.DialogInterface;
import android.view.ViewGroup;

class AddCartViewRemoveDismissListener implements DialogInterface.OnDismissListener {
    final GoodsDetailActivity activity;

    AddCartViewRemoveDismissListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * A view that still has a parent cannot be added to another one, so removing it here frees it
     * for reuse.
     */
    public void onDismiss(DialogInterface dialog) {
        ((ViewGroup) activity.mAddCartPopupView.getParent()).removeView(activity.mAddCartPopupView);
    }
}
