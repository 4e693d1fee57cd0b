/*
 * Runs on a worker thread to compress one photo and start its upload, and reports a failed
 * compression to the activity's handler.
 */
package com.briteza.module.module_photo_upload;

import android.text.TextUtils;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.util.GalleryImageManager;

import java.io.IOException;

class UploadPicRunnable implements Runnable {

    final PhotoUploadActivity activity;

    private final String photoPath;

    UploadPicRunnable(PhotoUploadActivity activity,String photoPath) {
        this.activity = activity;
        this.photoPath=photoPath;
    }

    @Override
    public void run() {
        try {
            String resultPath = GalleryImageManager.compressImageFile(photoPath);
            if(!TextUtils.isEmpty(resultPath)){
                // The literal tag must equal the activity's uploadPicTag, or onSuccess and onError
                // ignore the reply.
                ShopApi.uploadVoteImage(resultPath,activity,"Request_UploadPic");
            }else{
                // Failures go through the handler so the photo list is changed on the UI thread.
                activity.handler.sendEmptyMessage(R.string.server_err_code_144);
            }
        } catch (IOException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(R.string.server_err_code_144);
        }
    }
}
