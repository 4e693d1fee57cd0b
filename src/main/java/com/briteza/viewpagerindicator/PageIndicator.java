package com.briteza.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     */
    void  setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager, starting at the given page.
     *
     * @param view
     * @param initialPosition
     */
    void  setViewPagerAt(ViewPager view,int initialPosition);

    void setCurrentItem(int item);

    void notifyDataSetChanged();

    /**
     * The indicator is itself a page change listener. This takes a further listener for page
     * change events.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
