/*
 * Pager adapter that reads the pre-goods activity's galleryViews list afresh on every call, so the
 * page count and contents follow that list as it changes.
 */
package com.briteza.module.module_goods.goods_detail;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class PreGoodsImagePagerAdapter extends PagerAdapter {
    final PreGoodsDetailActivity activity;

    PreGoodsImagePagerAdapter(PreGoodsDetailActivity activity) {
        this.activity = activity;
    }

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	public int getCount() {
		return activity.galleryViews.size();
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		// Skips the removal when the list has shrunk below this position; calling get there would
		// throw IndexOutOfBoundsException.
		if (activity.galleryViews.size() > position)
			container.removeView(activity.galleryViews.get(position));
	}

	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(activity.galleryViews.get(position));
		return activity.galleryViews.get(position);
	}
}
