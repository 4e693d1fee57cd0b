/*
 * Toggles an image's selection when it is tapped in the grid and enforces the activity's limit. It
 * then updates the done button's count and redraws the grid.
 */
package com.briteza.module.moudle_image_selector;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.R;
import com.briteza.widget.ToastUtil;

class ImageGridClickListener implements AdapterView.OnItemClickListener {

	final ImageSelectorActivity activity;

	ImageGridClickListener(ImageSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){

		ImageItem image = activity.images.get(position);
		if(!image.selected){
			// With a limit of 3 and 3 already chosen, a fourth tap shows a toast formatted with
			// the limit and changes nothing.
			if(activity.selectedImages.size() >= activity.canAddImageSize){
				ToastUtil.showToast(activity.context, String.format(activity.getString(R.string.write_comment_dialog_most_photo), activity.canAddImageSize));
				return ;
			}
			image.selected = true;
			activity.selectedImages.add(image);
		}else{
			image.selected = false;
			// Preselected items may be copies, so match by key
			for (int i = 0; i < activity.selectedImages.size(); i++) {
				if(TextUtils.equals(activity.selectedImages.get(i).key, image.key)){
					// Only the first entry with that key is removed.
					activity.selectedImages.remove(i);
					break;
				}
			}
		}
		// The text is rebuilt from the list size, so it stays in step after each add or remove.
		activity.doneButton.setText(String.format(activity.getResources().getString(R.string.img_select_bn_size), activity.selectedImages.size(), activity.canAddImageSize));
		activity.adapter.notifyDataSetChanged();
	}
}
