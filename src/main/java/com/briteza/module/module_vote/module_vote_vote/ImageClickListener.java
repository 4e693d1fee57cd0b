/*
 * Click handler for one picture in the detail screen's gallery: it holds the whole image string
 * array and this picture's position, and hands both to the image browser activity.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.content.Intent;
import android.view.View;

import com.briteza.module.module_imagebrowser.ImageBrowserActivity;

class ImageClickListener implements View.OnClickListener {

    /**
     * Zero-based position in images of the picture this listener was made for; the browser opens
     * at it.
     */
    private final int index;
    private final String[] images;
    final VoteGoodsDetail detail;

    ImageClickListener(VoteGoodsDetail detail, String[] images, int index) {
        this.detail = detail;

        this.images = images;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Opens the image browser on the tapped picture; IMAGE_VIEWER_REQUEST_CODE identifies the
        // result when it comes back.
        Intent intent = new Intent(detail, ImageBrowserActivity.class);
        intent.putExtra("IMAGELIST", images);
        intent.putExtra("IMAGEINDEX", index);
        detail.startActivityForResult(intent, detail.IMAGE_VIEWER_REQUEST_CODE);
    }
}
