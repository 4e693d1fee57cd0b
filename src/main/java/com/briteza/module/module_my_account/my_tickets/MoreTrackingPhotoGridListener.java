/*
 * Routes the photo grid's taps on the ticket follow-up screen to other activities. Each is started
 * for a result on TicketMoreTrackingActivity with its own request code: 1 for the camera, 2 for
 * the album picker and 3 for the image browser. That activity handles the results, not this class.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.module.module_comment.WriteReviewActivity;
import com.briteza.module.module_imagebrowser.ImageBrowserActivity;
import com.briteza.module.moudle_image_selector.AlbumSelectorActivity;
import com.briteza.util.FileUtil;
import com.briteza.widget.DF_PhotoGridView;

import java.io.File;

class MoreTrackingPhotoGridListener implements DF_PhotoGridView.PhotoClickListener{
    final TicketMoreTrackingActivity activity;

    MoreTrackingPhotoGridListener(TicketMoreTrackingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onTakePhoto(View view) {// 启动相机
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File tmpFile = FileUtil.createTempImageFile();
        // The path is stored before launching because the camera writes the photo into the file
        // given as EXTRA_OUTPUT, and the activity needs this path when request 1 returns.
        this.activity.cameraImagePath = tmpFile.getPath();
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
        this.activity.startActivityForResult(it, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this.activity.context, ImageBrowserActivity.class);
        // The browser opens at the tapped position within selectedImages, so grid positions must
        // match the list order.
        intent.putExtra("IMAGELIST", this.activity.selectedImages);
        intent.putExtra("IMAGEINDEX", position);
        intent.putExtra("COMEFORM", WriteReviewActivity.class.getName());
        this.activity.startActivityForResult(intent, 3);
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onSelectPhoto(View view, int canSelectSize) {
        Intent addImgIt = new Intent(this.activity.context, AlbumSelectorActivity.class);
        // canSelectSize comes from the grid and caps how many images the album picker may add.
        addImgIt.putExtra("can_add_image_size", canSelectSize);
        this.activity.startActivityForResult(addImgIt, 2);
    }
}
