/*
 * Click handler whose only action is to dismiss the activity's Twitter share dialog; it keeps no
 * state besides the activity reference.
 */
package com.briteza.module.module_goods.goods_detail;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final GoodsDetailActivity activity;

    DialogDismissClickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.twitterShareDialog.dismiss();
    }
}
