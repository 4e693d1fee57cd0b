/*
 * Handles the compression-failure message that UploadPicRunnable posts, on the UI thread, dropping
 * the failed photo and continuing the upload chain.
 */
package com.briteza.module.module_photo_upload;

import android.os.Handler;
import android.os.Message;

import com.briteza.R;
import com.briteza.util.ToastUtil;

class PhotoUploadHandler extends Handler {

    final PhotoUploadActivity activity;

    PhotoUploadHandler(PhotoUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message code is a string resource id, reused below as the toast text.
        if (msg.what == R.string.server_err_code_144){   //照片压缩失败
            // Removal shifts the next photo into uploadIndex, so the chain continues at the same
            // index without incrementing.
            activity.imageList.remove(activity.uploadIndex);
            ToastUtil.showToast(activity.context,R.string.server_err_code_144);
            activity.adapter.notifyDataSetChanged();
            if(activity.uploadIndex<activity.imageList.size()){
                activity.uploadPhoto(activity.imageList.get(activity.uploadIndex).sourcePath);
            }else{
                //如果传完了，还能去除uploading标签，上传新图片
                if(activity.imageList.size()!= activity.maxPhotoCount){
                    activity.setUploadEnabled(true);
                }
            }
        }
    }
}
