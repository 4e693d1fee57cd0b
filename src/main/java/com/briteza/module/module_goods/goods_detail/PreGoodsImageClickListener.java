package com.briteza.module.module_goods.goods_detail;

import android.content.Intent;
import android.view.View;

import com.briteza.module.module_imagebrowser.ImageBrowserActivity;

/**
 * Opens the image browser at the tapped picture and waits for a result under the activity's
 * galleryRequestCode, which its result handler matches.
 */
class PreGoodsImageClickListener implements View.OnClickListener {
    final PreGoodsDetailActivity activity;
    private final int position;
    private final String[] images;

    PreGoodsImageClickListener(PreGoodsDetailActivity activity, String[] images, int position) {
        this.activity = activity;
        this.images = images;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent pagerIntent = new Intent(activity, ImageBrowserActivity.class);
        pagerIntent.putExtra("IMAGELIST", images);
        pagerIntent.putExtra("IMAGEINDEX", position);
        // Started for a result rather than plainly, so the activity hears back when the browser
        // closes.
        activity.startActivityForResult(pagerIntent, activity.galleryRequestCode);
    }
}
