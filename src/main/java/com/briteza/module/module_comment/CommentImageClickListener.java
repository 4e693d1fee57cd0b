/*
 * Opens ImageBrowserActivity on one review's photos when a thumbnail in a review row is tapped,
 * passing the row's full-size image URLs and the index of the tapped image.
 */
package com.briteza.module.module_comment;

import android.content.Intent;
import android.view.View;

import com.briteza.module.module_imagebrowser.ImageBrowserActivity;

class CommentImageClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    private final String[] newImageList;
    private final int imagePosition;

    CommentImageClickListener(CommentListAdapter adapter,String[] newImageList, int imagePosition) {
        this.adapter = adapter;
        // The array is the same instance that getView keeps filling in its loop, so by the time a
        // tap arrives it holds every image URL of the row, not just those before this index.
        this.newImageList = newImageList;
        this.imagePosition = imagePosition;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, ImageBrowserActivity.class);
        // IMAGELIST and IMAGEINDEX are the extra keys ImageBrowserActivity is launched with
        // elsewhere in this module as well.
        intent.putExtra("IMAGELIST", this.newImageList);
        intent.putExtra("IMAGEINDEX", this.imagePosition);
        this.adapter.context.startActivity(intent);
    }
}
