/*
 * Shows the images of one album in a grid and lets the user pick up to a limit. initData reads the
 * album images, the selection so far, the album name and the limit from the launching intent,
 * marks already-chosen images, and binds the adapter. Grid taps go through ImageGridClickListener,
 * which edits images and selectedImages in place. Done returns the selection with result 1 and
 * back returns it with result 2. Preview opens ImageBrowserActivity, whose returned list can
 * deselect images.
 */
package com.briteza.module.moudle_image_selector;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.briteza.R;
import com.briteza.module.BaseActivity;
import com.briteza.module.module_imagebrowser.ImageBrowserActivity;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_GridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ImageSelectorActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = ImageSelectorActivity.class.getSimpleName();

	private DF_ActionBar actionBar;
	private DF_GridView gridView;
	private RelativeLayout previewLayout;

	private String bucketName;

	Button doneButton;

	ImageSelectorAdapter adapter;
	List<ImageItem> images = new ArrayList<ImageItem>();
	List<ImageItem> selectedImages = new ArrayList<ImageItem>();

	int canAddImageSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_selector);
		initViews();
		initData();
		initListeners();
	}

	private void initViews() {
		actionBar = (DF_ActionBar) findViewById(R.id.ais_ab_actionbar);
		gridView = (DF_GridView) findViewById(R.id.ais_gv_image);
		previewLayout = (RelativeLayout) findViewById(R.id.ais_ll_preview);
		doneButton = (Button) findViewById(R.id.ais_bn_done);
	}

	private void initData() {

		Intent intent = getIntent();
		// A missing extra yields an empty grid rather than a null list.
		images = (List<ImageItem>) intent.getSerializableExtra(ImageSelectorExtras.IMAGE_LIST);
		if(images == null){
			images = new ArrayList<ImageItem>();
		}
		selectedImages = (ArrayList<ImageItem>) intent.getSerializableExtra(ImageSelectorExtras.IMAGE_SELECT_LIST);
		if(selectedImages == null){
			selectedImages = new ArrayList<ImageItem>();
		}else{
			markSelected();
		}

		bucketName = intent.getStringExtra(ImageSelectorExtras.BUCKET_NAME);
		canAddImageSize = intent.getIntExtra(ImageSelectorExtras.CAN_ADD_IMAGE_SIZE, 3);

		actionBar.setTitle(bucketName);
		actionBar.showLeftButton();

		adapter = new ImageSelectorAdapter(context);
		adapter.setImages(images);

		gridView.setAdapter(adapter);
		doneButton.setText(String.format(getResources().getString(R.string.img_select_bn_size), selectedImages.size()+"", canAddImageSize+""));
		adapter.notifyDataSetChanged();
	}

	/** 给中间图片中已选中图片打标记 */
	private void markSelected(){
		// Matching is by key rather than by reference, so items chosen in another album or on an
		// earlier visit mark their counterparts here. Each image is checked against every selected
		// item.
		for (int i = 0; i < images.size(); i++) {
			for (ImageItem sItem : selectedImages) {
				if(sItem.key.equals(images.get(i).key)){
					images.get(i).selected = true;
				}
			}
		}
	}

	private void initListeners() {
		actionBar.leftButton.setOnClickListener(this);
		previewLayout.setOnClickListener(this);
		doneButton.setOnClickListener(this);

		gridView.setOnItemClickListener(new ImageGridClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ais_ll_preview:
			// Preview opens only when something is selected; its result arrives with request code
			// 1.
			if(selectedImages.size() > 0){
				Intent intent = new Intent(context, ImageBrowserActivity.class);
				intent.putExtra("IMAGELIST", (Serializable) selectedImages);
				intent.putExtra("COMEFORM", ImageSelectorActivity.class.getName());
				startActivityForResult(intent, 1);
			}
			break;

		case R.id.ais_bn_done:
			// Done does nothing while the selection is empty.
			if(selectedImages.size() > 0){
				Intent intent = new Intent();
				intent.putExtra(ImageSelectorExtras.IMAGE_SELECT_LIST, (Serializable) selectedImages);
				setResult(1, intent);
				finish();
			}
			break;

		// Back always returns the current selection, even an empty one, with result 2 so the album
		// list can keep it.
		case R.id.wab_bn_left:
			Intent intent = new Intent();
			intent.putExtra(ImageSelectorExtras.IMAGE_SELECT_LIST, (Serializable) selectedImages);
			setResult(2, intent);
			finish();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The browser returns the list with each item's selected flag. Any item it returns
		// unselected is cleared in the grid and removed from selectedImages, both matched by key.
		if(requestCode == 1 && data != null){

			List<ImageItem> newSelectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("IMAGELIST");
			for (ImageItem sItem : newSelectedImages) {
				if(!sItem.selected){
					for (int i = 0; i < images.size(); i++) {
						if(images.get(i).key.equals(sItem.key)){
							images.get(i).selected = false;
							break;
						}
					}
					// Returned items are copies, so match by key
					for (int i = 0; i < selectedImages.size(); i++) {
						if(TextUtils.equals(selectedImages.get(i).key, sItem.key)){
							selectedImages.remove(i);
							break;
						}
					}
				}
			}
			
			// Result 1 means stay here and refresh. Result 2 means finish the whole flow, so the
			// selection is passed up with result 1, which the album list forwards to its own
			// caller.
			if(resultCode == 1){
				doneButton.setText(String.format(getResources().getString(R.string.img_select_bn_size), selectedImages.size(), canAddImageSize));
				adapter.notifyDataSetChanged();
			}else if(resultCode == 2){
				Intent backIntent = new Intent();
				backIntent.putExtra(ImageSelectorExtras.IMAGE_SELECT_LIST, (Serializable) selectedImages);
				setResult(1, backIntent);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
