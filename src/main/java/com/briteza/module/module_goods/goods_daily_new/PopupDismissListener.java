/*
 * Sets the activity's right button background back to transparent each time the popup this
 * listener is attached to is dismissed.
 */
package com.briteza.module.module_goods.goods_daily_new;

import android.widget.PopupWindow;

import com.briteza.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final DailyNewActivity activity;

    PopupDismissListener(DailyNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.rightButton.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
    }
}
