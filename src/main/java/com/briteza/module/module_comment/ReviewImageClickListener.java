/*
 * Handles taps in WriteReviewActivity's photo grid. The cell just after the selected images opens
 * the photo source dialog, and any other cell opens the selected images in ImageBrowserActivity.
 */
package com.briteza.module.module_comment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.module.moudle_image_selector.ImageItem;
import com.briteza.module.module_imagebrowser.ImageBrowserActivity;
import com.briteza.util.ToastUtil;

import java.io.Serializable;

class ReviewImageClickListener implements AdapterView.OnItemClickListener {
    final WriteReviewActivity activity;

    ReviewImageClickListener(WriteReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // While any selected image is locked, taps do nothing.
        for (ImageItem image : this.activity.selectedImages) {
            if (image.locked) {
                return;
            }
        }
        // With two selected images, position 2 is the first cell past them and opens the dialog.
        if (position == this.activity.getSelectedImageCount()) {
            // A dialog that exists but is no longer showing is dropped so a new one is built. One
            // that is still showing is left alone, and the tap does nothing.
            if (!(this.activity.photoDialog == null || this.activity.photoDialog.isShowing())) {
                this.activity.photoDialog.dismiss();
                this.activity.photoDialog = null;
            }
            if (this.activity.photoDialog == null) {
                this.activity.photoDialog = ToastUtil.showDialog(this.activity.context, this.activity.photoPopupView);
                // The dismiss listener detaches photoPopupView so it can be reused by the next
                // dialog.
                this.activity.photoDialog.setOnDismissListener(new ImageDialogDismissListener(this));
                return;
            }
            return;
        }
        Intent intent = new Intent(this.activity, ImageBrowserActivity.class);
        intent.putExtra("IMAGELIST", (Serializable) this.activity.selectedImages);
        intent.putExtra("IMAGEINDEX", position);
        intent.putExtra("COMEFORM", WriteReviewActivity.class.getName());
        // Request code 3 is the code WriteReviewActivity gets back when the browser returns.
        // COMEFORM names this activity as the caller.
        this.activity.startActivityForResult(intent, 3);
    }
}
