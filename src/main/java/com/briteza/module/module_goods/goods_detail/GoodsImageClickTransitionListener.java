/*
 * Holds an image array and a page index that are fixed when the listener is created, and on click
 * passes both to the image browser as IMAGELIST and IMAGEINDEX.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.Intent;
import android.view.View;

import com.briteza.module.module_imagebrowser.ImageBrowserActivity;

/**
 * Same as the plain image click, but waits for a result under mImageBrowserRequestCode and fades
 * between screens.
 */
class GoodsImageClickTransitionListener implements View.OnClickListener {
    final GoodsDetailActivity activity;
    private final int position;
    private final String[] images;

    GoodsImageClickTransitionListener(GoodsDetailActivity activity, String[] images, int position) {
        this.activity = activity;
        this.images = images;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent pagerIntent = new Intent(activity, ImageBrowserActivity.class);
        pagerIntent.putExtra("IMAGELIST", images);
        pagerIntent.putExtra("IMAGEINDEX", position);
        // The activity's result handler has to compare against this same request code to pick up
        // what the browser returns.
        activity.startActivityForResult(pagerIntent, activity.mImageBrowserRequestCode);
        // This has to come right after the start call to apply to that transition; the browser
        // fades in while this screen fades out.
        activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }
}
