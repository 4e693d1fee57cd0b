/*
 * Opens the image browser on the tapped grid photo, passing the whole list and the tapped index,
 * but only when no photo is still waiting to upload.
 */
package com.briteza.module.module_photo_upload;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.module.module_comment.WriteReviewActivity;
import com.briteza.module.module_imagebrowser.ImageBrowserActivity;

import java.io.Serializable;

class PhotoItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final PhotoUploadActivity activity;

    PhotoItemClickListener(PhotoUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        if (!activity.hasUploadingImage(activity.imageList)) {
            Intent intent = new Intent(activity.context, ImageBrowserActivity.class);
            intent.putExtra("IMAGELIST", (Serializable)activity.imageList);
            intent.putExtra("IMAGEINDEX", position);
            intent.putExtra("COMEFORM", WriteReviewActivity.class.getName());
            // Request code 3 is the one PhotoUploadActivity.onActivityResult matches to take back
            // the edited list.
            activity.startActivityForResult(intent, 3);
        }
    }
}
