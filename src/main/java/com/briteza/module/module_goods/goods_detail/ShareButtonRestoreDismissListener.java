/*
 * When the share dialog is dismissed, restores the share button's default background and detaches
 * mSharePopupView from its parent so it can be reused.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.briteza.R;

class ShareButtonRestoreDismissListener implements DialogInterface.OnDismissListener {
    final GoodsDetailActivity activity;

    ShareButtonRestoreDismissListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        // mRewarded picks the save variant of the default background instead of the share variant.
        if (activity.mRewarded) {
            activity.mShareLayout.setBackgroundResource(R.drawable.product_detail_bn_bg_save_default);
        } else {
            activity.mShareLayout.setBackgroundResource(R.drawable.product_detail_bn_bg_share_default);
        }
        ((ViewGroup) activity.mSharePopupView.getParent()).removeView(activity.mSharePopupView);
    }
}
