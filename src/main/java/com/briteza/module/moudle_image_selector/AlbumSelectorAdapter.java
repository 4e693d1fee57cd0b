/*
 * Adapts the album list to list rows, each showing the album's first image as a cover and its name
 * with an image count. Row views are recycled through a holder kept in the row's tag.
 */
package com.briteza.module.moudle_image_selector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.util.ImageLoaderUtils;

import java.util.List;

public class AlbumSelectorAdapter extends BaseAdapter {

	private Context context;
	private List<AlbumBucket> albums;

	public AlbumSelectorAdapter(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Must be called before the adapter is attached, since getCount reads the list without a null
	 * check.
	 */
	public void setAlbums(List<AlbumBucket> albums){
		this.albums = albums;
	}
	
	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_album_list, null);
			holder = new AlbumViewHolder();
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.ial_niv_img);
			holder.nameView = (TextView)convertView.findViewById(R.id.ial_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder)convertView.getTag();
		}
		
		AlbumBucket album = albums.get(position);
		if (album.images != null && album.images.size() > 0) {
			// The file scheme turns the stored path into a URI the image loader can read.
			ImageLoaderUtils.displayImage("file://" + album.images.get(0).sourcePath, holder.thumbnail);
		}else{
			// Clearing the bitmap stops a recycled row from showing the previous album's cover.
			holder.thumbnail.setImageBitmap(null);
		}
		// For example, an album named Camera with 12 images shows as Camera(12).
		holder.nameView.setText(album.name + "(" + album.images.size() + ")");
		return convertView;
	}


	static class AlbumViewHolder {
		private ImageView thumbnail;
		private TextView nameView;
	}
}
