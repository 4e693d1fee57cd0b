package com.briteza.module.module_home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briteza.api.model.home_manager.BannerInfoType;
import com.briteza.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loop adapter for the home banner: page 0 repeats the last banner and the last page repeats the
 * first, so the pager starts at page 1 and LoopCirclePageIndicator jumps between the twins.
 */
class BannerPagerAdapter extends PagerAdapter {
	final Context context;
	List<BannerInfoType.BannerInfo> banners = new ArrayList<BannerInfoType.BannerInfo>();

	BannerPagerAdapter(Context context) {
		this.context = context;
	}

	void setBanners(List<BannerInfoType.BannerInfo> banners) {
		// The list is kept, not copied. After a change, notifyDataSetChanged rebuilds every page
		// because of POSITION_NONE.
		this.banners = banners;
	}

	/**
	 * Banner index shown on a pager page; 3 banners give pages 0..4 showing 2,0,1,2,0.
	 */
	int getBannerIndex(int position) {
		// Adding banners.size() keeps page 0 from going negative. An empty list would divide by
		// zero, so this is only called while banners exist.
		return (position - 1 + banners.size()) % banners.size();
	}

	@Override
	public int getCount() {
		// The two extra pages are the twins. With no banners there are no pages, so getBannerIndex
		// is never reached.
		return banners.isEmpty() ? 0 : banners.size() + 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int index = getBannerIndex(position);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoaderUtils.displayImage(banners.get(index).getImg(), imageView);
		// The listener holds the banner index, not the page, so both twins of a banner open the
		// same thing.
		imageView.setOnClickListener(new BannerClickListener(this, index));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// New banners rebuild every page.
		return POSITION_NONE;
	}
}
