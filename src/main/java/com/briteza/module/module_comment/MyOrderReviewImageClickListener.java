/*
 * Opens ImageBrowserActivity on the order review's images when one in the grid is tapped.
 */
package com.briteza.module.module_comment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.module.module_imagebrowser.ImageBrowserActivity;

class MyOrderReviewImageClickListener implements AdapterView.OnItemClickListener {
    final MyOrderReviewActivity activity;

    MyOrderReviewImageClickListener(MyOrderReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int i;
        // The full-size URL of every image is collected, and the tapped position is passed as the
        // start index, so the browser can page through all of them.
        String[] items = new String[this.activity.orderImages.size()];
        for (i = 0; i < this.activity.orderImages.size(); i++) {
            items[i] = this.activity.orderImages.get(i).member_image_original;
        }
        Intent intent = new Intent(this.activity, ImageBrowserActivity.class);
        intent.putExtra("IMAGEINDEX", position);
        intent.putExtra("IMAGELIST", items);
        this.activity.startActivity(intent);
    }
}
