/*
 * When the popup closes, sets the goods activity's right button background back to transparent.
 */
package com.briteza.module.module_goods.goods_dynamic;

import android.widget.PopupWindow;

import com.briteza.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

  final DynamicGoodsActivity activity;

  PopupDismissListener(DynamicGoodsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss() {
    activity.rightButton.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
  }
}
