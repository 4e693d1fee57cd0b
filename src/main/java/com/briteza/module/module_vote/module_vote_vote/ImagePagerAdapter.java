/*
 * Pager adapter over a fixed list of prebuilt views: each page's key object is the view itself, so
 * instantiateItem adds the view at that position to the container and destroyItem removes it
 * again.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class ImagePagerAdapter extends PagerAdapter {

    private final List views;
    final VoteGoodsDetail detail;

    ImagePagerAdapter(VoteGoodsDetail detail, List views) {
        this.detail = detail;

        this.views = views;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Identity comparison is enough because instantiateItem returns the view itself as the
        // page key.
        return view == object;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) views.get(position));
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        container.addView((View) views.get(position));
        return views.get(position);
    }

}
