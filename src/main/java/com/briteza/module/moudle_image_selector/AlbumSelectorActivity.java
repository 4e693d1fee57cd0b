/*
 * Lists the device's image albums and lets the user pick photos from one album at a time. onCreate
 * finds the views first because initData and initListeners both use them. A tap on a row goes
 * through AlbumItemClickListener to ImageSelectorActivity, carrying selectedImages.
 * onActivityResult then either forwards a finished selection to this activity's caller or keeps
 * the returned partial selection so the next album opens with it.
 */
package com.briteza.module.moudle_image_selector;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.briteza.R;
import com.briteza.module.BaseActivity;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.GalleryImageManager;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_MyListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AlbumSelectorActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = AlbumSelectorActivity.class.getSimpleName();

	private GalleryImageManager albumLoader; 

	private DF_ActionBar actionBar;
	private DF_MyListView listView;

	private AlbumSelectorAdapter albumAdapter;
	List<AlbumBucket> albums;

	int canAddImageSize;
	List<ImageItem> selectedImages = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_selector);
		initViews();
		initData();
		initListeners();

		AnalyticsScreens.trackScreen("My Account-Local Photo");
	}

	private void initViews() {
		actionBar = (DF_ActionBar) findViewById(R.id.aas_ab_actionbar);
		listView = (DF_MyListView) findViewById(R.id.aas_lv_album);
	}

	private void initData() {

		albumLoader = GalleryImageManager.getInstance(getApplicationContext());
		// Each bucket's images list is modified below, so the loader must return mutable lists.
		albums = albumLoader.getImageBuckets(true);

		// Hide the temporary camera shot from its album
		albumScan:
			for (int j = 0; j < albums.size(); j++) {
				// The literal reduces to "myimage". Only the first bucket with that name is
				// scanned, and only its first tmp.jpg entry is removed before the labelled break
				// ends the outer loop.
				if(albums.get(j).name.equals("/myimage/".replace("/", ""))){
					for (int i = 0; i < albums.get(j).images.size(); i++) {
						if(albums.get(j).images.get(i).sourcePath.equals(Environment.getExternalStorageDirectory().getAbsolutePath()+"/myimage/"+"tmp.jpg")){
							albums.get(j).images.remove(i);
							break;
						}
					}
					break albumScan;
				}
			}

		Intent intent = getIntent();
		// Defaults to 3 when the caller sets no limit.
		canAddImageSize = intent.getIntExtra(ImageSelectorExtras.CAN_ADD_IMAGE_SIZE, 3);

		actionBar.showLeftButton();
		actionBar.showRightButton();
		actionBar.setRightTxt(R.string.strings_comm_cancel);
		actionBar.setTitle(R.string.album_actionbar_title);

		albumAdapter = new AlbumSelectorAdapter(context);
		albumAdapter.setAlbums(albums);

		listView.setAdapter(albumAdapter);
		albumAdapter.notifyDataSetChanged();
	}

	private void initListeners() {
		actionBar.leftButton.setOnClickListener(this);
		actionBar.rightButton.setOnClickListener(this);

		listView.setOnItemClickListener(new AlbumItemClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 means the user finished choosing, so the picked images are forwarded unchanged
		// to this activity's caller. Result 2 means they backed out of an album, so the selection
		// so far is kept for the next album.
		if(requestCode == 1 && resultCode == 1){
			setResult(1, data);
			finish();
		}else if(requestCode == 1 && resultCode == 2){
			selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImageSelectorExtras.IMAGE_SELECT_LIST);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wab_bn_left:
			finish();
			break;

		case R.id.wab_bn_right:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	final void selectAlbum(int position){
		int size = albums.size();
		for (int i = 0; i != size; ++i) {
			if (i == position) {
				albums.get(i).selected = true;
			} else {
				albums.get(i).selected = false;
			}
		}
		albumAdapter.notifyDataSetChanged();
	}
	
}
