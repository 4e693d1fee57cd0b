/*
 * Handles upload-failure messages on the thread that created it, which is the activity's main
 * thread. A message whose what equals the server_err_code_144 string id drops the image at the
 * current uploadIndex, shows that string as a toast, redraws the grid and uploads the image that
 * has moved into that slot.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.os.Handler;
import android.os.Message;

import com.briteza.R;
import com.briteza.util.ToastUtil;

class ImageUploadHandler extends Handler {

	final TicketMoreTrackingActivity activity;

	ImageUploadHandler(TicketMoreTrackingActivity activity) {
		super();
		this.activity = activity;
	}

	// drops the image that failed to upload and continues with the next one
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == R.string.server_err_code_144) {
			// uploadIndex is not advanced, because the removal already shifts the next image into
			// the same position.
			if (activity.uploadIndex < activity.selectedImages.size()) {					
				activity.selectedImages.remove(activity.uploadIndex);
			}
			ToastUtil.showToast(activity.context, R.string.server_err_code_144);
			activity.photoGrid.setList(activity.selectedImages);
			if (activity.uploadIndex < activity.selectedImages
					.size()) {
				activity.uploadImage(activity.selectedImages
						.get(activity.uploadIndex).sourcePath);
			}
		}
	}
}
