/*
 * Carries out the reply panel's actions on the ticket detail screen: taking or picking photos,
 * viewing them, and sending a reply with its text and uploaded image names through ShopApi. Each
 * photo action starts an activity for a result on TicketDetailActivity with its own request code:
 * 1 for the camera, 2 for the album picker and 3 for the image browser. That activity handles the
 * results.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.module_comment.WriteReviewActivity;
import com.briteza.module.module_imagebrowser.ImageBrowserActivity;
import com.briteza.module.moudle_image_selector.AlbumSelectorActivity;
import com.briteza.module.moudle_image_selector.ImageItem;
import com.briteza.util.FileUtil;
import com.briteza.util.ToastUtil;

import java.io.File;
import java.io.Serializable;

class TicketDetailReplyListener implements TicketExpandListAdapter.OnReplyClickListener {

    /**
     * Holds the list of image names built by the latest send and is replaced on every send.
     */
    private String imageUrls;

    final TicketDetailActivity activity;

    TicketDetailReplyListener(TicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTakePhoto(View v) {// 启动相机
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File tmpFile = FileUtil.createTempImageFile();
        // The path is stored before launching because the camera writes into this file, and the
        // activity needs the path when request 1 returns.
        this.activity.imagePath = tmpFile.getPath();
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
        this.activity.startActivityForResult(it, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this.activity.context, ImageBrowserActivity.class);
        intent.putExtra("IMAGELIST", (Serializable)this.activity.imageList);
        intent.putExtra("IMAGEINDEX", position);
        intent.putExtra("COMEFORM", WriteReviewActivity.class.getName());
        this.activity.startActivityForResult(intent, 3);
    }

    @Override
    public void onSelectPhoto(View v, int selectSize) {
        Intent addImgIt = new Intent(this.activity.context, AlbumSelectorActivity.class);
        addImgIt.putExtra("can_add_image_size", selectSize);
        this.activity.startActivityForResult(addImgIt, 2);
    }

    @Override
    public void onSendClick(View v, String content) {
        // Sending is refused with a toast while any image has its locked flag set.
        for (ImageItem item : this.activity.imageList) {
            if (item.locked) {
                ToastUtil.showToast(this.activity.context, R.string.ticket_detail_dialog_upload_img);
                return;
            }
        }
        // Builds a comma-separated list of the uploaded image names, skipping empty ones. For
        // names a, "", c the result is "a,c". An empty first name is skipped like any other.
        if (this.activity.imageList != null && this.activity.imageList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < this.activity.imageList.size(); i++) {
                if (!TextUtils.isEmpty(this.activity.imageList.get(i).name)) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(this.activity.imageList.get(i).name);
                }
            }
            imageUrls = sb.toString();
        } else {
            imageUrls = "";
        }
        // The image list is joined before this check, so an empty message still replaces
        // imageUrls.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this.activity.context, R.string.ticket_content_empty);
            return;
        }
        // With an empty userName, nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(this.activity.userName)) {
            // The adapter is locked and the progress dialog is shown before the request is made.
            // TicketDetailActivity receives the response under the tag "Request_ticketReplay".
            this.activity.adapter.setLocked(true);
            ProgressDialogHelper.getInstance().show(this.activity.context);
            ShopApi.addTicketReply("Request_ticketReplay",
                    this.activity.ticketId, this.activity.userName, content, imageUrls, this.activity);
        }
    }
}
