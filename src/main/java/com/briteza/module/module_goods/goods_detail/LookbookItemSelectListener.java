/*
 * Tap handler for the lookbook grid that opens the tapped look's middle-size image in an enlarged
 * view, unless one is already showing.
 */
package com.briteza.module.module_goods.goods_detail;

import android.view.View;

import com.huewu.pla.lib.internal.PLA_AdapterView;

class LookbookItemSelectListener implements PLA_AdapterView.OnItemClickListener {
    final GoodsDetailActivity activity;

    LookbookItemSelectListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		// The loading footer sits one past the last look and opens nothing.
		if (position >= activity.mLookbookList.size()) {
			return;
		}
		// The flag stops a second tap from stacking another enlarged image on top of the first.
		if (!activity.mIsBigImageShowing) {
			activity.showBigImage(activity.mLookbookList.get(position).img_middle, view, 1.0F, 1.0F);
			activity.mIsBigImageShowing = true;
		}
	}
}
