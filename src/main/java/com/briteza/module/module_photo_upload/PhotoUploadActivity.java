/*
 * Screen where the user gathers up to ten photos, adds up to five tags and a description, then
 * posts them. Photos from the camera or album are appended to imageList marked locked and uploaded
 * one at a time. uploadIndex points at the photo in flight, and each upload callback or
 * compression-failure message unlocks or drops that photo, then starts the next until the list is
 * done. The helper listener classes read and change this activity's default-access fields
 * directly. Posting sends the server-returned photo names, the tags and the description in one
 * request, and success closes the screen after deleting temporary image files.
 */
package com.briteza.module.module_photo_upload;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.user_comments_manager.UploadOrderCommentPic_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.module.moudle_image_selector.AlbumSelectorActivity;
import com.briteza.module.moudle_image_selector.ImageItem;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.FileUtil;
import com.briteza.util.GalleryImageManager;
import com.briteza.util.LogUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoUploadActivity extends BaseActivity implements View.OnClickListener,ResponseCallback {

	private DF_ActionBar actionBar;

	
	//添加标签所需的变量
	LinearLayout tagLayout;
	/**
	 * Tag input box, kept as the last child of tagLayout; chips are inserted before it, and it is
	 * hidden once five tags exist.
	 */
	EditText tagEditText;
	/**
	 * Photos shown in the grid, shared by reference with the adapter; an item's locked flag stays
	 * true until its upload finishes, and its name then holds the server identifier used when
	 * posting.
	 */
	List<ImageItem> imageList;
	PhotoUploadAdapter adapter;
	
	//添加描述所需要的的变量
	EditText descriptionEditText;
	/**
	 * Character counter for the description, refreshed by DescriptionTextWatcher.
	 */
	TextView descriptionSize;
	
	
	//三条提示文字的textview
	private TextView promptFirst;
	private TextView promptSecond;
	private TextView promptThird;
	
	// 拍照和选照片的按钮
	private RelativeLayout rlTakePhoto;
	private RelativeLayout rlSelectPhoto;

	// 拍照请求码
	public final int takePhotoRequestCode = 1;
	// 选照片请求码
	public final int selectPhotoRequestCode = 2;
	// 拍完照的图片的存储地址
	private String photoPath;
	
	//最大可以选取图片数量
	public final int  maxPhotoCount=10;
	
	private DF_GridView gridPhoto;
	
	/**
	 * Index in imageList of the photo currently being compressed or uploaded; the callbacks and
	 * the handler use it to find the item a result belongs to, so it must not change while an
	 * upload is in flight.
	 */
	int uploadIndex;
 	/**
 	 * Created in initData on the UI thread, so messages posted by the upload thread are handled on
 	 * the UI thread.
 	 */
 	Handler handler;
 	
 	/**
 	 * UploadPicRunnable passes this same literal, which is how onSuccess and onError recognise
 	 * photo-upload replies; onDestroy cancels by both tags.
 	 */
 	private  final String uploadPicTag = "Request_UploadPic";// 上传图片请求TAG
	private  final String uploadPicInfoTag = "Request_UploadPicInfo";// 上传图片描述信息请求TAG
 	
 	private TextView tipsText;
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_upload);
		// initViews must come first because initData and initListeners use the views it looks up.
		initViews();
		initData();
		initListeners();
		initExtras();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		actionBar = (DF_ActionBar) findViewById(R.id.apu_ab_actionbar);

		rlTakePhoto = (RelativeLayout) findViewById(R.id.apu_rl_take_photo);
		rlSelectPhoto = (RelativeLayout) findViewById(R.id.apu_rl_select_photo);
		
		gridPhoto=(DF_GridView) findViewById(R.id.apu_gv_photo);
		gridPhoto.setMeasure(true);
		
		tagLayout=(LinearLayout)findViewById(R.id.apu_ll_tag);
		tagEditText=(EditText)findViewById(R.id.apu_et_tag);
		
		descriptionEditText=(EditText)findViewById(R.id.apu_et_description);
		descriptionSize=(TextView) findViewById(R.id.apu_tv_description_size);
		
		promptFirst=(TextView)findViewById(R.id.apu_tv_prompt_first);
		promptSecond=(TextView)findViewById(R.id.apu_tv_prompt_second);
		promptThird=(TextView)findViewById(R.id.apu_tv_prompt_third);
		
		tipsText=(TextView) findViewById(R.id.apu_tv_tips);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		actionBar.setTitle(R.string.photo_upload_txt_title);
		actionBar.showLeftButton();
		actionBar.setRightTxt(R.string.photo_upload_txt_post);
		actionBar.showRightButton();
		
		// Html.fromHtml renders the markup held in the prompt strings.
		promptFirst.setText(Html.fromHtml(getString(R.string.photo_upload_txt_prompt_first)));
		promptSecond.setText(Html.fromHtml(getString(R.string.photo_upload_txt_prompt_second)));
		promptThird.setText(Html.fromHtml(getString(R.string.photo_upload_txt_prompt_third)));
		
		descriptionSize.setText(StringUtils.highlightStringWithColor(context, R.string.photo_upload_text_description_size, "0", Color.GRAY));
	
		// imageList must exist before the adapter and the listeners use it.
		imageList = new ArrayList<ImageItem>();
		adapter = new PhotoUploadAdapter(context);
		adapter.setData(imageList);
		gridPhoto.setAdapter(adapter);
		
		handler=new PhotoUploadHandler(this);
		
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		rlTakePhoto.setOnClickListener(this);
		rlSelectPhoto.setOnClickListener(this);
		// Action bar buttons arrive in onClick as wab_bn_left and wab_bn_right.
		actionBar.leftButton.setOnClickListener(this);
		actionBar.rightButton.setOnClickListener(this);
		tipsText.setOnClickListener(this);
		//给textview标签添加一个键盘事件（加入标签时候使用）
		tagEditText.setOnKeyListener(new TagKeyListener(this));
		
		//给textview标签添加一个文字监听事件(去掉属于‘，’模式）
		tagEditText.addTextChangedListener(new TagTextWatcher(this));
		
		//图片item的点击事件
		gridPhoto.setOnItemClickListener(new PhotoItemClickListener(this));
		
		//描述的触碰使得滚动条出现事件
		descriptionEditText.setOnTouchListener(new DescriptionTouchListener(this));
		
		//描述的监听事件，使得输入的字数发生变化
		descriptionEditText.addTextChangedListener(new DescriptionTextWatcher(this));
	}

	/**
	 * 初始化额外数据
	 */
	private void initExtras() {

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.apu_rl_take_photo:
			// The limit is checked before the camera opens; e.g. with 10 photos held, a toast
			// shows the maximum and nothing starts.
			if (imageList.size() >= maxPhotoCount) {
				ToastUtil.showToast(
						context,
						String.format(
								getString(R.string.write_comment_dialog_most_photo),
								maxPhotoCount));
				return;
			}
			
			Intent takePhotoIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 创建存储图片的文件
			File tempFile = FileUtil.createTempImageFile();
			// The path is kept in a field because onActivityResult reads it from here, not from
			// the result Intent.
			photoPath = tempFile.getPath();

			// 将文件地址存入Intent
			Uri imageUri = Uri.fromFile(tempFile);
			// EXTRA_OUTPUT is the extra key MediaStore.ACTION_IMAGE_CAPTURE reads, so the camera
			// writes the full image to tempFile.
			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

			startActivityForResult(takePhotoIntent, takePhotoRequestCode);
			break;

		case R.id.apu_rl_select_photo:
			if (imageList.size() >= maxPhotoCount) {
				ToastUtil.showToast(
						context,
						String.format(
								getString(R.string.write_comment_dialog_most_photo),
								maxPhotoCount));
				return;
			}
			Intent selectPhotoIntent = new Intent(PhotoUploadActivity.this,
					AlbumSelectorActivity.class);
			// The album screen is told how many more photos it may return, e.g. 3 when 7 are held.
			selectPhotoIntent.putExtra("can_add_image_size", getRemainingPhotoCount());
			startActivityForResult(selectPhotoIntent, selectPhotoRequestCode);
			break;

		case R.id.wab_bn_left:
			exitActivity();
			break;
			
		case R.id.apu_tv_tips:
			startActivity(new Intent(context,TipsAndHelpActivity.class));
			break;
			
		case R.id.wab_bn_right:
			// Checks run in this order and stop at the first failure: photos present, none still
			// uploading, at least one tag, a non-empty description.
			if (imageList.size() == 0) {
				ToastUtil.showToast(context, R.string.photo_upload_dialog_no_photo);
				break;
			}
			if(hasUploadingImage(imageList)){
				ToastUtil.showToast(context, R.string.ticket_detail_dialog_upload_img);
				break;
			}
			// Fewer than two children means only the input box is present, so a tag exists only if
			// text is still typed there.
			if(tagLayout.getChildCount()<2&&TextUtils.isEmpty(tagEditText.getText().toString().trim())){
				ToastUtil.showToast(context,R.string.photo_upload_dialog_no_tags);
				break;
			}
			if (TextUtils.isEmpty(descriptionEditText.getText().toString().trim())) {
				ToastUtil.showToast(context, R.string.photo_upload_dialog_no_description);
				break;	
			}
			
			// Joins the server names with commas, e.g. names a and b give "a,b"; the list is
			// non-empty thanks to the first check.
			StringBuilder photoBuilder=new StringBuilder(imageList.get(0).name);
			for (int i = 1; i < imageList.size(); i++) {
				photoBuilder.append(","+imageList.get(i).name);
			}
			StringBuilder tagBuilder;
			// The last child is the input box, so chips run from 0 to childCount-2; text still in
			// the box is appended as the last tag.
			if(tagLayout.getChildCount()>=2){
				// E.g. chips x and y with z still typed give "x,y,z"; with the box empty they give
				// "x,y".
				if(TextUtils.isEmpty(tagEditText.getText().toString().trim())){
					tagBuilder=new StringBuilder(((TextView)tagLayout.getChildAt(0).findViewById(R.id.ipt_tv_tag)).getText().toString());
					for(int i=1;i<tagLayout.getChildCount()-1;i++){
						tagBuilder.append(","+((TextView)tagLayout.getChildAt(i).findViewById(R.id.ipt_tv_tag)).getText().toString().trim());
					}
				}else{
					tagBuilder=new StringBuilder(((TextView)tagLayout.getChildAt(0).findViewById(R.id.ipt_tv_tag)).getText().toString());
					for(int i=1;i<tagLayout.getChildCount()-1;i++){
						tagBuilder.append(","+((TextView)tagLayout.getChildAt(i).findViewById(R.id.ipt_tv_tag)).getText().toString().trim());
					}
					tagBuilder.append(","+tagEditText.getText().toString().trim());
				}
			}else{
				// No chips, so the typed text alone is the tag; the check above ensured it is
				// non-empty.
				tagBuilder=new StringBuilder(tagEditText.getText().toString().trim());
			}
			
			ProgressDialogHelper.getInstance().show(context);
			ShopApi.insertImageInfo(photoBuilder.toString(), tagBuilder.toString(), descriptionEditText.getText().toString().trim(), PhotoUploadActivity.this, uploadPicInfoTag);
			// The post button stays disabled until the reply: onError enables it again and
			// onSuccess leaves the screen.
			actionBar.rightButton.setClickable(false);
			break;
		}
	}

	

	/**
	 * 获取剩余可选图片数量
	 */
	private int getRemainingPhotoCount() {
		// E.g. 7 photos leave 3; the clamp keeps the result at 0 should the list ever exceed the
		// maximum.
		int canAddCount = maxPhotoCount
				- imageList.size();
		if (canAddCount < 0) {
			canAddCount = 0;
		}
		return canAddCount;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == takePhotoRequestCode) {

			// A cancelled camera, a full list or an empty path adds nothing.
			if (imageList.size() < maxPhotoCount
					&& resultCode == RESULT_OK && !TextUtils.isEmpty(photoPath)) {
				ImageItem tackPhotoItem = new ImageItem();
				tackPhotoItem.sourcePath = photoPath;

				// Locked items show the uploading overlay and block posting and browsing.
				tackPhotoItem.locked = true;
				
				// A locked item means an upload chain is already running; appending is enough
				// because that chain walks forward through the list and will reach the new item.
				for (int i = 0; i < imageList.size(); i++) {
					if (imageList.get(i).locked) {
						imageList.add(tackPhotoItem);
						adapter.notifyDataSetChanged();
						
						
						return;
					}
				}
				File file=new File(photoPath);
				if(file.exists()){
					// uploadIndex is set before the add, so it points at the new item. If the file
					// is missing, nothing is added.
					uploadIndex=imageList.size();
			 		// The compression-failure message is handled on the UI thread, so it runs only
			 		// after this method has added the item.
			 		uploadPhoto(photoPath);
			 		imageList.add(tackPhotoItem);
			 		adapter.notifyDataSetChanged();
				}
		 		
			}

		} else if (requestCode == selectPhotoRequestCode) {
			// The album screen reports success with result code 1, not RESULT_OK.
			if (resultCode == 1 && data != null) {
				List<ImageItem> newImageList = (List<ImageItem>) data
						.getSerializableExtra("image_select_list");
				if (newImageList != null && newImageList.size() > 0) {
					for (int i = 0; i < newImageList.size(); i++) {
						// Every new item starts locked so the grid shows its uploading overlay.
						newImageList.get(i).locked = true;
					}
					for (int i = 0; i < imageList.size(); i++) {
						if (imageList.get(i).locked) {
							imageList.addAll(newImageList);
							adapter.notifyDataSetChanged();
								
							
							return;
						}
					}

			 		// uploadIndex points at the first new item and the chain uploads the rest in
			 		// order; e.g. 2 existing and 3 new photos are uploaded at indexes 2, 3 and 4.
			 		uploadIndex=imageList.size();
			 		imageList.addAll(newImageList);
			 		adapter.notifyDataSetChanged();
					uploadPhoto(imageList.get(uploadIndex).sourcePath);
				}
			}
		}else if(requestCode == 3){
			if (resultCode == 1 && data != null) {
				// The browser returns the whole list, which replaces imageList; the adapter is
				// handed the new reference because it still holds the old one.
				imageList = (ArrayList<ImageItem>) data.getSerializableExtra("IMAGELIST");
				if(imageList.size()!=maxPhotoCount){
					// Photo buttons become clickable again unless the list is full.
					setUploadEnabled(true);
			    }
				adapter.setData(imageList);
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * 设置照片上传的button是否可用
	 * @param enable
	 */
	void setUploadEnabled(boolean enable) {
		// Only clickability changes; onClick still checks the photo limit itself.
		rlSelectPhoto.setClickable(enable);
		rlTakePhoto.setClickable(enable);
	}
	
	/**
	 * 上传照片子线程（同时进行同一个时间只能传一张）
	 * @param photoPath
	 */
	void uploadPhoto(String photoPath) {
		// Each call starts one thread for one photo; callers start a photo only when none is
		// locked or from the previous photo's result, which keeps uploads one at a time.
		new Thread(new UploadPicRunnable(this,photoPath)).start();
	}
	
	/**
	 * 创建一个标签视图
	 * @param parent
	 * @param TextString
	 * @return view
	 */
	public View createTagView(LinearLayout parent, final String TextString) {
		// Inflated with no parent because the caller inserts it into tagLayout; its text sits in
		// ipt_tv_tag, which the post code and isTagAddable read back.
		View view = LayoutInflater.from(context).inflate(R.layout.item_photo_tag,
				null);
		TextView tagText = (TextView) view.findViewById(R.id.ipt_tv_tag);
		tagText.setText(TextString);
		view.setOnClickListener(new TagChipClickListener(this,parent));
		return view;

	}

	@Override
	public void onSuccess(String tag, Object preParsedResult) {
		if (uploadPicTag.equals(tag)) {
			try{
			UploadOrderCommentPic_Dao model = (UploadOrderCommentPic_Dao) preParsedResult;
			// uploadIndex still names the photo just uploaded; its server name is stored for the
			// final post.
			imageList.get(uploadIndex).name=model.img_index;
			LogUtil.logInfo("DF_Log", "result---------"+model.img_index);
			imageList.get(uploadIndex).locked=false;
			// E.g. with 4 photos, success at index 2 starts index 3, and success at index 3 ends
			// the chain and re-enables the buttons unless ten photos are held.
			uploadIndex++;
			if (uploadIndex < imageList.size()) {
		   		uploadPhoto(imageList.get(uploadIndex).sourcePath);
			} else {//如果传完了，还能去除uploading标签，上传新图片
				 if(imageList.size()!=maxPhotoCount){
					 setUploadEnabled(true);
				 }
			}	
			adapter.notifyDataSetChanged();
			}catch(Exception e){
				
			}
			
		}else if(uploadPicInfoTag.equals(tag)){
			ProgressDialogHelper.getInstance().dismissIfShowing(context);
			// RESULT_OK tells the calling screen the post went through.
			setResult(RESULT_OK);
			exitActivity();
		}
	}

	@Override
	public void onError(String tag, int errorCode, String errorMsg,Object httpResponseObject) {
		if (uploadPicTag.equals(tag) ) {
			try{
				// No increment on failure: removing the item shifts the next photo into
				// uploadIndex, so the chain continues at the same index.
				if(uploadIndex<imageList.size()){
					// Only files whose path contains TMP_PREFIX are deleted, so album originals
					// are never removed.
					if(imageList.get(uploadIndex).sourcePath.contains(GalleryImageManager.TMP_PREFIX)){
						FileUtil.deleteFile(imageList.get(uploadIndex).sourcePath);
					}
					imageList.remove(uploadIndex);
				}
				if (uploadIndex < imageList.size()) {
			 		uploadPhoto(imageList.get(uploadIndex).sourcePath);
				} else {//如果传完了，还能去除uploading标签，上传新图片
					
					 if(imageList.size()!=maxPhotoCount){
						 setUploadEnabled(true);
					 }
				}
				
				// The server's error message is shown after the failed photo is dropped.
				ToastUtil.showToast(context,errorMsg);
				adapter.notifyDataSetChanged();
			}catch(Exception e){
				
			}
		}else if(uploadPicInfoTag.equals(tag)){
			ProgressDialogHelper.getInstance().dismissIfShowing(context);
			ToastUtil.showToast(context,errorMsg);
			// Re-enabled so the user can try posting again.
			actionBar.rightButton.setClickable(true);
		}
	}
	
	
	/**
	 * 判断照片item里面是否有uploading
	 * @param list
	 * @return
	 */
	public boolean hasUploadingImage(List<ImageItem> list) {
		// True when any item of imageList is still waiting to upload.
		for (ImageItem imageItem : imageList) {
			if (imageItem.locked) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 退出此activity，并且删除掉临时照片
	 */
	private void exitActivity(){
		if(imageList!=null){
			// Only paths containing TMP_PREFIX are deleted before finishing; this runs for the
			// back button and after a successful post.
			for (ImageItem item : imageList) {
				LogUtil.logInfo("delete file``````" + item.sourcePath);
				if(item.sourcePath.contains(GalleryImageManager.TMP_PREFIX)){
					FileUtil.deleteFile(item.sourcePath);
				}
			}
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancels queued requests under both tags when the screen is destroyed.
		VolleyManager.cancelAll(uploadPicTag);
		VolleyManager.cancelAll(uploadPicInfoTag);
		super.onDestroy();
	}
	
	
	/**
	 * 判断这个标签是否被加过了（可以添加返回true）
	 * @param TxtString
	 * @return
	 */
	public boolean isTagAddable(String TxtString ) {
		
		// The loop skips the last child, the input box; the comparison is exact, so "Cat" and
		// "cat" count as different tags.
		for(int i=0;i<tagLayout.getChildCount()-1;i++){
			if(((TextView)tagLayout.getChildAt(i).findViewById(R.id.ipt_tv_tag)).getText().toString().equals(TxtString)){
				return false;
			}
		}
		// Empty text, or a hidden box meaning five tags already exist, also refuses the tag.
		if(!TextUtils.isEmpty(TxtString)&&tagEditText.getVisibility()!=View.GONE){
			return true;
		}else{
			return false;
		}
	}
	
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// This runs before any child view gets the touch, so a tap anywhere outside the tag box
		// turns its pending text into a chip.
		case MotionEvent.ACTION_DOWN:

			if (!isTouchInsideTagInput((int)ev.getRawX(),(int)ev.getRawY())) {

				if (isTagAddable(tagEditText.getText().toString().trim())) {
					// childCount includes the input box: below 5 there are at most three chips, so
					// one more fits; at 5, meaning four chips, the fifth is added and the box
					// hidden, capping tags at five.
					if(tagLayout.getChildCount()<5){
						tagLayout.addView(createTagView(tagLayout, tagEditText.getText()
								.toString().trim()), tagLayout.getChildCount() - 1);	
					}else{
						tagLayout.addView(createTagView(tagLayout, tagEditText.getText()
								.toString().trim()), tagLayout.getChildCount() - 1);
						tagEditText.setVisibility(View.GONE);
					}
				}
				// The box is cleared even when the text was refused, e.g. a duplicate.
				tagEditText.setText("");//也把 属于 ’**' 给去了
			}

		}
		return super.dispatchTouchEvent(ev);
	}

	public boolean isTouchInsideTagInput(int x,int y) {
		// Bounds test with inclusive edges using the box's window position and measured size; the
		// log lines are diagnostics only.
		int[] dEdittextPoint = new int[2];
		tagEditText.getLocationInWindow(dEdittextPoint);
		LogUtil.logInfo("isClickTagET", x + "--" + dEdittextPoint[0] + "--"
				+ dEdittextPoint[0] + tagEditText.getMeasuredWidth());
		LogUtil.logInfo("isClickTagET", y + "--" + dEdittextPoint[1] + "--"
				+ dEdittextPoint[1] + tagEditText.getMeasuredHeight());

		LogUtil.logInfo(
				"isClickTagET",
				(x >= dEdittextPoint[0]
						&& x <= dEdittextPoint[0] + tagEditText
								.getMeasuredWidth()
						&& y >= dEdittextPoint[1] && y <= dEdittextPoint[1]
						+ tagEditText.getMeasuredHeight())
						+ "");
		return (x >= dEdittextPoint[0]
				&& x <= dEdittextPoint[0] + tagEditText.getMeasuredWidth()
				&& y >= dEdittextPoint[1] && y <= dEdittextPoint[1]
				+ tagEditText.getMeasuredHeight());
	}
	
}
