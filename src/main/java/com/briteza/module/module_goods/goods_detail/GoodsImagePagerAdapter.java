/*
 * PagerAdapter over a ready-made list of views, with one page per view. Each page's key is the
 * view itself, which is added to the container on instantiate and removed on destroy.
 */
package com.briteza.module.module_goods.goods_detail;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class GoodsImagePagerAdapter extends PagerAdapter {
    final GoodsDetailActivity activity;
    /**
     * Raw list; every element has to be a View, because each one is cast when it is paged in or
     * out.
     */
    private final List imageViews;

    GoodsImagePagerAdapter(GoodsDetailActivity activity, List imageViews) {
        this.activity = activity;
        this.imageViews = imageViews;
    }

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// An identity check is enough because instantiateItem returns the page view itself as the
		// key object.
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) imageViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) imageViews.get(position));
		return imageViews.get(position);
	}
}
