/*
 * Handles a tap on an album row: it marks that album as the selected one, then opens the image
 * grid for it. The grid receives the album's images, its name, the remaining image limit and the
 * selection gathered so far.
 */
package com.briteza.module.moudle_image_selector;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	final AlbumSelectorActivity activity;

	AlbumItemClickListener(AlbumSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		activity.selectAlbum(position);

		Intent intent = new Intent(activity, ImageSelectorActivity.class);
		intent.putExtra(ImageSelectorExtras.IMAGE_LIST, (Serializable) activity.albums.get(position).images);
		intent.putExtra(ImageSelectorExtras.BUCKET_NAME, activity.albums.get(position).name);
		intent.putExtra(ImageSelectorExtras.CAN_ADD_IMAGE_SIZE, activity.canAddImageSize);
		intent.putExtra(ImageSelectorExtras.IMAGE_SELECT_LIST, (Serializable) activity.selectedImages);
		// Request code 1 is the one AlbumSelectorActivity.onActivityResult checks for.
		activity.startActivityForResult(intent, 1);
	}
}
