/*
 * Shows the activity's down arrow again whenever the popup window closes, whatever caused the
 * dismissal.
 */
package com.briteza.module.module_goods.goods_detail;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final GoodsDetailActivity activity;

    PopupDismissListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.mDownArrow.setVisibility(View.VISIBLE);
    }
}
