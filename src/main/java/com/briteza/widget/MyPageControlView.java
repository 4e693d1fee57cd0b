/*
 * A row of page-indicator dots driven by a ViewPager, which must register this view as its page
 * change listener. setPageCount adds one dot per page with the first one marked current.
 * onPageSelected clears the row and rebuilds every dot with the selected page marked current. The
 * two scroll callbacks do nothing.
 */
package com.briteza.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteza.R;

public class MyPageControlView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private int pageCount;
    private Context context;

    public MyPageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyPageControlView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Existing children are not removed, so calling it a second time appends another set of dots.
     * A count of 0 or less adds none.
     */
    public void setPageCount(int count) {
        pageCount = count;
        for (int i = 0; i < pageCount; i++) {
            ImageView image = new ImageView(context);
            image.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            image.setPadding(5, 5, 5, 5);
            if (i == 0) {
                image.setImageResource(R.drawable.product_detail_mpcv_current);
            } else {
                image.setImageResource(R.drawable.product_detail_mpcv_default);
            }
            addView(image);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Rebuilding instead of swapping images keeps the row in step with pageCount. For example,
        // with 4 pages and position 2, the third dot uses the current image and the other three
        // use the default image.
        removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView image = new ImageView(context);
            image.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            image.setPadding(5, 5, 5, 5);
            if (i == position) {
                image.setImageResource(R.drawable.product_detail_mpcv_current);
            } else {
                image.setImageResource(R.drawable.product_detail_mpcv_default);
            }
            addView(image);
        }
    }
}
