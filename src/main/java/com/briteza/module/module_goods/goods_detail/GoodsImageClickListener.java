/*
 * Click handler for one picture in the goods image pager. It opens ImageBrowserActivity with the
 * whole image array under IMAGELIST and the tapped index under IMAGEINDEX, so the browser starts
 * at that picture.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.Intent;
import android.view.View;

import com.briteza.module.module_imagebrowser.ImageBrowserActivity;

class GoodsImageClickListener implements View.OnClickListener {
    final GoodsDetailActivity activity;
    private final int position;
    private final String[] images;

    /**
     * The position is fixed when the listener is built, so each page needs its own instance.
     */
    GoodsImageClickListener(GoodsDetailActivity activity, String[] images, int position) {
        this.activity = activity;
        this.images = images;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent pagerIntent = new Intent(activity, ImageBrowserActivity.class);
        pagerIntent.putExtra("IMAGELIST", images);
        pagerIntent.putExtra("IMAGEINDEX", position);
        activity.startActivity(pagerIntent);
    }
}
