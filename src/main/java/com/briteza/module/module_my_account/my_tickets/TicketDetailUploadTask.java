/*
 * Compresses one image and uploads the compressed copy, with TicketDetailActivity receiving the
 * response under "Request_ticketImageUpload". An empty compress result or an IOException sends
 * server_err_code_144 to activity.handler. There, TicketDetailHandler drops that image and moves
 * on to the next one.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.text.TextUtils;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.util.GalleryImageManager;

import java.io.IOException;

class TicketDetailUploadTask implements Runnable {
    final TicketDetailActivity activity;

    private final String filePath;
    TicketDetailUploadTask(TicketDetailActivity activity, String filePath){
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        try {
            String compressPath = GalleryImageManager.compressImageFile(filePath);
            if (!TextUtils.isEmpty(compressPath)) {
                ShopApi.uploadTicketImage(compressPath, this.activity, "Request_ticketImageUpload");
            } else {
                // sendEmptyMessage posts to the handler's thread, so the UI work does not run on
                // the thread that runs this task.
                this.activity.handler.sendEmptyMessage(R.string.server_err_code_144);
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.activity.handler.sendEmptyMessage(R.string.server_err_code_144);
        }
    }
}
