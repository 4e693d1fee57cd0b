/*
 * Handles, on the thread that created it, the failure message that TicketDetailUploadTask sends
 * when an image cannot be compressed.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.os.Handler;
import android.os.Message;

import com.briteza.R;
import com.briteza.util.ToastUtil;

class TicketDetailHandler extends Handler {
    final TicketDetailActivity activity;

    TicketDetailHandler(TicketDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.string.server_err_code_144) {
            // Removing the failed image at currentImageIndex shifts the next image into that
            // index, and that image is uploaded next. With 3 images and index 1 failing, the old
            // third image goes next. If the failed image was the last, uploading stops.
            if (this.activity.currentImageIndex < this.activity.imageList.size()) {
                this.activity.imageList.remove(this.activity.currentImageIndex);
            }
            ToastUtil.showToast(this.activity.context,
                    R.string.server_err_code_144);
            this.activity.adapter.setImages(this.activity.imageList);
            if (this.activity.currentImageIndex < this.activity.imageList.size()) {
                this.activity.uploadImage(this.activity.imageList.get(this.activity.currentImageIndex).sourcePath);
            }
        }
    }

}
