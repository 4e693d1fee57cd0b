/*
 * Binds album images to grid cells, each showing a thumbnail and a selected or unselected marker.
 * When an image has both a thumbnail and a source path, the thumbnail is shown and rotated by the
 * EXIF angle read from the source file. Otherwise the source file itself is shown. Cells are
 * recycled through a holder kept in the view's tag.
 */
package com.briteza.module.moudle_image_selector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briteza.R;
import com.briteza.util.ImageLoaderUtils;
import com.briteza.util.GalleryImageManager;
import com.briteza.util.LogUtil;

import java.util.List;

public class ImageSelectorAdapter extends BaseAdapter {

	private Context context;

	private List<ImageItem> images;

	public ImageSelectorAdapter(Context ctx) {
		this.context = ctx;
	}

	public void setImages(List<ImageItem> images){
		this.images = images;
	}

	@Override
	public int getCount() {
		// Returns 0 until setImages supplies a list.
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the rotation of the last cell drawn with a thumbnail; getView reads it to decide
	 * whether a recycled view may still be rotated.
	 */
	private float rotation = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_image_selector, null);
			holder = new ImageViewHolder();
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.iis_iv_img);
			holder.selectedIcon = (ImageView)convertView.findViewById(R.id.iis_iv_selected);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder)convertView.getTag();
		}

		// Reset the rotation left over on a recycled view
		if(rotation != 0){
			rotateView(holder.thumbnail, 0);
		}

		ImageItem image = images.get(position);
		// When either path is empty, the source file is loaded directly and no EXIF rotation is
		// applied.
		if(TextUtils.isEmpty(image.thumbnailPath) || TextUtils.isEmpty(image.sourcePath)){
			LogUtil.logInfo("sourcePath", image.sourcePath);
			ImageLoaderUtils.displayImage("file://" + image.sourcePath, holder.thumbnail);
		}else{
			rotation = GalleryImageManager.getExifRotation(image.sourcePath);
			LogUtil.logInfo("thumbnailPath", image.thumbnailPath);
			ImageLoaderUtils.displayImage("file://" + image.thumbnailPath, holder.thumbnail);
			if(rotation != 0){
				rotateView(holder.thumbnail, rotation);
			}
		}

		if(image.selected){
			holder.selectedIcon.setImageResource(R.drawable.img_iv_selected);
		}else{
			holder.selectedIcon.setImageResource(R.drawable.img_iv_default);
		}
		return convertView;
	}

	@SuppressLint("NewApi")
	private void rotateView(View view, float rotValue) {
		// View.setRotation does not exist below API 11, so there a zero-length animation that
		// keeps its end state rotates the view around its centre instead.
		if (Build.VERSION.SDK_INT < 11) {
			RotateAnimation rotAnim = new RotateAnimation(0, rotValue,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotAnim.setDuration(0);
			rotAnim.setFillAfter(true);
			view.startAnimation(rotAnim);
		} else {
			view.setRotation(rotValue);
		}
	}

	static class ImageViewHolder {
		private ImageView thumbnail;
		private ImageView selectedIcon;
	}
}
