/*
 * Keeps the static current index in step with the pager and refreshes the page counter, e.g. "2/5"
 * after selecting position 1 of 5. In selector mode it also sets the right icon to match the new
 * image's selected flag. Scroll callbacks are ignored.
 */
package com.briteza.module.module_imagebrowser;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.briteza.R;
import com.briteza.module.moudle_image_selector.ImageSelectorActivity;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final ImageBrowserActivity activity;   
    
	PageChangeListener(ImageBrowserActivity imageBrowserActivity) {
	    this.activity = imageBrowserActivity;
    }

	@Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // 更新索引和页码显示
        ImageBrowserActivity.currentIndex = position;
        // Review and selector modes show the counter in the action bar title, plain mode in the
        // text indicator.
        if (!TextUtils.isEmpty(activity.comeForm))
        {
            activity.actionBar.setTitle(new StringBuilder(String.valueOf(ImageBrowserActivity.currentIndex + 1)).append("/")
                    .append(activity.adapter.getCount()).toString());
            if (activity.comeForm.equals(ImageSelectorActivity.class.getName()))
            {
                // images and the pager pages share indices, so the selected position indexes
                // images directly.
                if (activity.images.get(ImageBrowserActivity.currentIndex).selected)
                {
                    activity.actionBar.setRightIV(R.drawable.img_iv_selected);
                }
                else
                {
                    activity.actionBar.setRightIV(R.drawable.img_iv_default);
                }
            }
        }
        else
        {
            activity.pageIndicator.setText(new StringBuilder(String.valueOf(ImageBrowserActivity.currentIndex + 1)).append("/")
                    .append(activity.adapter.getCount()).toString());
        }
    }

}
