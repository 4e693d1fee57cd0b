/*
 * Toggles the goods columns once a flip animation passes its halfway point; the isRotated flag
 * stops further toggles and is not cleared here.
 */
package com.briteza.module.module_goods.goods_dynamic;

import com.briteza.animation.FlipAnimation;

class FlipProgressListener implements FlipAnimation.FlipListener {
  final DynamicGoodsActivity activity;
  FlipProgressListener(DynamicGoodsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgress(float progress) {
    if (progress > 0.5 && activity.isRotated == false) {
      activity.toggleColumns();
      activity.isRotated = true;
    }
  }
}
