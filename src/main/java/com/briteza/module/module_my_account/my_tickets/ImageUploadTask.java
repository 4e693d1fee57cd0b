/*
 * Compresses one picked image on whatever thread runs this task and uploads the compressed copy
 * for TicketMoreTrackingActivity, which receives the response through ShopApi under the tag
 * "Request_ticketImageUpload". Any failure is reported through the activity's uploadHandler
 * instead.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.text.TextUtils;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.util.GalleryImageManager;

import java.io.IOException;

class ImageUploadTask implements Runnable {
    final TicketMoreTrackingActivity activity;

    private final String filePath;
    /**
     * filePath is fixed per task, so each image needs its own instance.
     */
    ImageUploadTask(TicketMoreTrackingActivity activity, String filePath){
        this.activity = activity;
        this.filePath = filePath;
    }
    @Override
    public void run() {
        try {
            // Only the compressed file is uploaded, never filePath itself, and compressing may
            // throw IOException.
            String compressPath = GalleryImageManager.compressImageFile(this.filePath);
            // An empty compress result or an IOException is reported to uploadHandler with the
            // server_err_code_144 message, so the UI can drop that image.
            if (!TextUtils.isEmpty(compressPath)) {
                ShopApi.uploadTicketImage(compressPath, this.activity, "Request_ticketImageUpload");
            } else {
                this.activity.uploadHandler.sendEmptyMessage(R.string.server_err_code_144);
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.activity.uploadHandler.sendEmptyMessage(R.string.server_err_code_144);
        }
    }
}
