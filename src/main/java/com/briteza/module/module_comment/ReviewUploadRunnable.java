/*
 * Compresses one chosen image and uploads the result for WriteReviewActivity under its
 * uploadPicTag. When compression yields no path or throws, it sends the code server_err_code_144
 * to reviewHandler, and WriteReviewHandler then drops that image and moves on to the next.
 */
package com.briteza.module.module_comment;

import android.text.TextUtils;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.util.GalleryImageManager;

import java.io.IOException;

class ReviewUploadRunnable implements Runnable {
    final WriteReviewActivity activity;
    private final String imagePath;

    ReviewUploadRunnable(WriteReviewActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        try {
            String newFilePath = GalleryImageManager.compressImageFile(this.imagePath);
            if (TextUtils.isEmpty(newFilePath)) {
                // The string resource id itself serves as the message's what value, which is what
                // WriteReviewHandler matches on.
                this.activity.reviewHandler.sendEmptyMessage(R.string.server_err_code_144);
            } else {
                ShopApi.uploadCommentPicture(newFilePath, this.activity, this.activity.uploadPicTag);
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.activity.reviewHandler.sendEmptyMessage(R.string.server_err_code_144);
        }
    }
}
