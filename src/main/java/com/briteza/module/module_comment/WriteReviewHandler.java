/*
 * Handles messages for WriteReviewActivity's photo upload queue; only upload failure, sent as
 * server_err_code_144 by ReviewUploadRunnable, is acted on.
 */
package com.briteza.module.module_comment;

import android.os.Handler;
import android.os.Message;

import com.briteza.R;
import com.briteza.util.ToastUtil;

class WriteReviewHandler extends Handler {
    final WriteReviewActivity activity;

    WriteReviewHandler(WriteReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.string.server_err_code_144) {
            // Removing the failed image shifts the later ones down, so uploadIndex already points
            // at the next image without being advanced.
            this.activity.selectedImages.remove(this.activity.uploadIndex);
            ToastUtil.showToast(this.activity.context, R.string.server_err_code_144);
            this.activity.photoAdapter.notifyDataSetChanged();
            // For example, with three images and a failure at index 1, the list drops to two and
            // index 1 now holds the former third image, which is uploaded next. If the last image
            // failed, the queue stops.
            if (this.activity.uploadIndex < this.activity.selectedImages.size()) {
                this.activity.uploadImage(this.activity.selectedImages.get(this.activity.uploadIndex).sourcePath);
            }
        }
    }
}
