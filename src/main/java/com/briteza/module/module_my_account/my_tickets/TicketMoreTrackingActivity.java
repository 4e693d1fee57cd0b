/*
 * Collects a new ticket's name, email, language, message text and images, and hands them to
 * TicketConfirmActivity. Images upload in the background one after another as soon as they are
 * picked. uploadIndex marks the image in flight; onSuccess stores the name the server returns,
 * unlocks that image and starts the next one, while onError and ImageUploadHandler drop the failed
 * image and start whatever then sits at the same index. The next button refuses to continue while
 * any image is still locked, and the uploaded names are passed on joined by commas.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.model.tictket_manager.TicketImageUpload_Dao;
import com.briteza.api.model.tictket_manager.TicketTheme_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.loading.TextBundle;
import com.briteza.module.BaseActivity;
import com.briteza.module.moudle_image_selector.ImageItem;
import com.briteza.request.ResponseCallback;
import com.briteza.util.FileUtil;
import com.briteza.util.GalleryImageManager;
import com.briteza.util.LogUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_PhotoGridView;
import com.briteza.widget.MyEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TicketMoreTrackingActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback {

	/**
	 * Position in selectedImages of the image being uploaded; a value at or past the list size is
	 * treated as no upload running. Being static, it is shared by all instances of this activity
	 * and outlives each one.
	 */
	public static int uploadIndex;
	/**
	 * Compared in onSuccess and onError to recognise upload responses.
	 */
	private final String uploadRequestTag = "Request_ticketImageUpload";
	/**
	 * Each image is locked from the moment it is added until its upload succeeds; its name then
	 * holds the index the server returned.
	 */
	ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();
	private DF_ActionBar actionBar;
	TextView languageText;
	private MyEditText nameEdit;
	private MyEditText emailEdit;
	private Button nextButton;
	private String email;
	private String userName;
	private String content;
	private LinearLayout sendMsgLayout;
	private TextBundle userInfo;
	private Button sendButton;
	private EditText ticketContentEdit;
	TextView contentSizeView;
	DF_PhotoGridView photoGrid;
	EditText contentEditor;
	/**
	 * On return from request 1, a photo is added only if a file exists at this path.
	 */
	String cameraImagePath;
	List<TicketTheme_Dao.Languages_Item> languages;
	/**
	 * Starts as the first language's flag and is passed on as languageflag.
	 */
	String languageFlag;
	private LinearLayout noNetworkLayout;
	private ScrollView networkOkScroll;
	private RelativeLayout refreshLayout;
	private TextView requiredHint;
	private TextView submitTipsView;
	
	private String imageIndexes;
	Handler uploadHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_ticket_detail);
		initViews();
		initListeners();
		refreshNetworkState();
		// Created on the main thread, so its messages run there and may touch the grid.
		uploadHandler = new ImageUploadHandler(this);

	}

	/**
	 * Reads the intent extras: ticket_theme sets the title, user_name and the signed-in user's
	 * email prefill the form, and the first init_language entry becomes the default language.
	 */
	private void initViews() {
		actionBar = (DF_ActionBar) findViewById(R.id.atd_ab_actionbar);
		languageText = (TextView) findViewById(R.id.atd_ticket_language);
		emailEdit = (MyEditText) findViewById(R.id.atd_edt_email);
		nameEdit = (MyEditText) findViewById(R.id.atd_edt_name);
		nextButton = (Button) findViewById(R.id.atd_bn_next);
		// Same view id as contentEditor below: this reference is read on submit, the other is
		// watched and focused.
		ticketContentEdit = (EditText) findViewById(R.id.ltsm_et_content);
		actionBar.init();
		actionBar.setTitle(getIntent().getStringExtra("ticket_theme"));

		sendMsgLayout = (LinearLayout) findViewById(R.id.atd_ll_send_msg);
		sendButton = (Button) findViewById(R.id.ltsm_bn_send);
		userInfo = MyApp.getInstance().getUserInfo();

		if (getIntent().getStringExtra("user_name") != null) {
			nameEdit.setInputText(getIntent().getStringExtra("user_name"));
		}

		if (userInfo != null) {
			emailEdit.setInputText(userInfo.email);
		} else {
			LogUtil.logDebug("userInfo == null");
		}
		languages = (ArrayList<TicketTheme_Dao.Languages_Item>) getIntent().getSerializableExtra(
				"init_language");
		// With no languages, languageFlag stays null and the language text keeps its layout
		// default.
		if (languages != null && languages.size() > 0) {
			languageFlag = languages.get(0).language_flag;
			languageText.setText(languages.get(0).language_name);
		}

		photoGrid = (DF_PhotoGridView) findViewById(R.id.ltsm_gv_photo);
		contentSizeView = (TextView) findViewById(R.id.ltsm_tv_content_size);
		contentEditor = (EditText) findViewById(R.id.ltsm_et_content);
		noNetworkLayout = (LinearLayout) findViewById(R.id.atd_lv_nointernet_layout);
		networkOkScroll = (ScrollView) findViewById(R.id.atd_ticket_internetok);
		refreshLayout = (RelativeLayout) findViewById(R.id.atd_rl_refresh);
		requiredHint = (TextView) findViewById(R.id.red_required);
		submitTipsView = (TextView) findViewById(R.id.submit_tips);
		submitTipsView.setText(getIntent().getStringExtra("submit_tips"));
		requiredHint.setVisibility(View.VISIBLE);
		contentSizeView.setText(StringUtils.highlightStringWithColor(context,
				R.string.ticket_send_msg_content_size, contentEditor.getText()
						.length() + "", Color.GRAY));
	}

	private void initListeners() {
		// The composer's own send button is hidden, since this screen submits through the next
		// button.
		sendButton.setVisibility(View.GONE);
		actionBar.leftButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		languageText.setOnClickListener(this);
		refreshLayout.setOnClickListener(this);
		contentEditor.addTextChangedListener(new MoreTrackingTextWatcher(
				TicketMoreTrackingActivity.this));
		photoGrid.setOnPhotClickListener(new MoreTrackingPhotoGridListener(
				TicketMoreTrackingActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.atd_rl_refresh:
			refreshNetworkState();
			break;
		case R.id.atd_ticket_language:
			showLanguagePicker(languageNames(languages));
			break;
		case R.id.atd_bn_next:
			// images still uploading block the next step
			for (ImageItem imageItem : selectedImages) {
				if (imageItem.locked) {
					ToastUtil.showToast(context,
							R.string.ticket_detail_dialog_upload_img);
					return;
				}
			}

			// Only the email is trimmed; the name and content are passed on as typed.
			email = emailEdit.getText().trim();
			userName = nameEdit.getText();
			content = ticketContentEdit.getText().toString();
			if (validateInput(email, userName, content)) {
				Intent intent = new Intent(context,
						TicketConfirmActivity.class);
				intent.putExtra("email address", email);
				intent.putExtra("user name", userName);
				intent.putExtra("ticket_content", content);
				intent.putExtra("billNO", getIntent().getStringExtra("billNO"));
				String theme_id = getIntent().getStringExtra("ticket_theme_id");
				intent.putExtra("languageflag", languageFlag);
				intent.putExtra("ticket_theme_id", theme_id);
				// Every image is unlocked at this point, so each has finished its upload.
				if (selectedImages != null && selectedImages.size() > 0) {

					StringBuilder imgIndexes = new StringBuilder();
					for (int i = 0; i < selectedImages.size(); i++) {
						if (!TextUtils.isEmpty(selectedImages.get(i).name)) {
							// Server names are joined with commas, e.g. "a" then "b" gives
							// "a,b". Empty names are skipped, the first one too.
							if (imgIndexes.length() > 0) {
								imgIndexes.append(",");
							}
							imgIndexes.append(selectedImages.get(i).name);
						}
					}
					imageIndexes = imgIndexes.toString();
					intent.putExtra("imgIndex", imageIndexes);
				}
				if (selectedImages.size() > 0) {
					intent.putExtra("imageList", selectedImages);
				}
				// Request code 1 leads to the branch in onActivityResult where result code 8
				// closes this screen as well.
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.wab_bn_left:
			finish();
			break;
		}

	}

	/**
	 * A null list throws here. Names keep the list's order, e.g. two languages give a two-element
	 * array in the same order.
	 */
	private String[] languageNames(List<TicketTheme_Dao.Languages_Item> languages) {
		String[] names = new String[languages.size()];
		for (int i = 0; i < languages.size(); i++) {
			names[i] = languages.get(i).language_name;
		}
		return names;
	}

	public void showLanguagePicker(String[] items) {
		ToastUtil.showListDialog(context, items, new ThemeLanguageClickListener(this, items));
	}

	/**
	 * Checks in a fixed order and reports only the first failure: content, then a name of at most
	 * 50 characters, then an email that is present and well-formed. Focus moves only for the
	 * empty-field cases.
	 */
	private boolean validateInput(String email, String userName, String content) {
		boolean verify = false;

		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast(context, R.string.ticket_content_empty);
			contentEditor.setFocusable(true);
			contentEditor.requestFocus();
		} else if (TextUtils.isEmpty(userName)) {
			ToastUtil.showToast(context, R.string.user_name_empty);
			nameEdit.setFocusable(true);
			nameEdit.requestFocus();
		} else if (userName.length() > 50) {
			ToastUtil.showToast(context, R.string.user_name_toolong);
		} else if (TextUtils.isEmpty(email)) {
			ToastUtil.showToast(context, R.string.email_empty_error);
			emailEdit.setFocusable(true);
			emailEdit.requestFocus();
		} else if (!StringUtils.isValidEmail(email)) {
			ToastUtil.showToast(context, R.string.email_format_error);
		} else {
			verify = true;
		}
		return verify;

	}

	/**
	 * Each call starts a new thread for one path. Callers set uploadIndex to that image's position
	 * first, because onSuccess writes the result to selectedImages.get(uploadIndex).
	 */
	void uploadImage(String path) {
		new Thread(new ImageUploadTask(this, path)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1) {
			// Result 8 from the confirm screen is passed up to the caller and closes this screen.
			if (resultCode == 8) {
				setResult(8);
				finish();
			}
			// Allows at most 3 images. A camera photo whose file is missing is not added.
			if (selectedImages.size() < 3) {
				if (resultCode == RESULT_OK
						&& !TextUtils.isEmpty(cameraImagePath) && new File(cameraImagePath).exists()) {
					// A running upload chain reaches the new image by itself.
					if (uploadIndex >= selectedImages.size()) {
						// E.g. with 2 images both uploaded, uploadIndex is 2; the new photo goes
						// in at position 2 and its upload starts at once.
						uploadIndex = selectedImages.size();
						uploadImage(cameraImagePath);
					}
					ImageItem imageItem = new ImageItem();
					imageItem.sourcePath = cameraImagePath;
					imageItem.locked = true;
					selectedImages.add(imageItem);
					photoGrid.setList(selectedImages);
				}
			}

		} else if (requestCode == 2) {
			if (resultCode == 1) {
				if (data != null) {

					List<ImageItem> list = (List<ImageItem>) data
							.getSerializableExtra("image_select_list");
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							// Gallery picks are locked too, so the next button stays blocked until
							// each one is uploaded.
							list.get(i).locked = true;
						}
						// An image before the end of the list still waits for its upload, whose
						// chain then goes on into the new images.
						boolean uploading = uploadIndex < selectedImages.size();
						if (!uploading) {
							// E.g. with one uploaded image and two new picks, uploadIndex becomes
							// 1, the list grows to 3, and uploading starts at position 1.
							uploadIndex = selectedImages.size();
						}
						selectedImages.addAll(list);
						photoGrid.setList(selectedImages);
						if (!uploading) {
							uploadImage(selectedImages.get(uploadIndex).sourcePath);
						}
					}

				}
			}
		} else if (requestCode == 3) {

			if (resultCode == 1) {
				if (data != null) {
					// The returned list replaces the current one with whatever locked and name
					// values it carries; uploadIndex is left unchanged.
					selectedImages = (ArrayList<ImageItem>) data
							.getSerializableExtra("IMAGELIST");
					photoGrid.setList(selectedImages);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the form or the no-network layout depending on connectivity; tapping the refresh
	 * layout runs this again.
	 */
	private void refreshNetworkState() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			ProgressDialogHelper.getInstance().show(context);
			networkOkScroll.setVisibility(View.VISIBLE);
			noNetworkLayout.setVisibility(View.GONE);
			ProgressDialogHelper.getInstance().dismissIfShowing(context);
		} else {
			ProgressDialogHelper.getInstance().show(context);
			networkOkScroll.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);
			ProgressDialogHelper.getInstance().dismissIfShowing(context);
		}
	}


	/**
	 * For an upload response, records the returned index as the image's name, unlocks it, advances
	 * uploadIndex and starts the next pending upload before redrawing the grid. Any exception in
	 * this path is caught and ignored.
	 */
	@Override
	public void onSuccess(String tag, Object response) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (tag.equals(uploadRequestTag)) {
			try {
				TicketImageUpload_Dao result = (TicketImageUpload_Dao) response;
				selectedImages.get(uploadIndex).name = result.index;
				LogUtil.logInfo("DF_Log", "result---------" + result.index);
				selectedImages.get(uploadIndex).locked = false;
				uploadIndex++;
				if (uploadIndex < selectedImages.size()) {
					uploadImage(selectedImages.get(uploadIndex).sourcePath);
				}
				photoGrid.setList(selectedImages);
			} catch (Exception e) {
			}
		}
	
	}

	/**
	 * Drops the failed image, first deleting its file when the path contains
	 * GalleryImageManager.TMP_PREFIX. It then uploads the image that slides into the same index
	 * and shows the server's message. E.g. a failure at index 1 of 3 leaves 2 images and uploads
	 * the former third one at index 1.
	 */
	@Override
	public void onError(String tag, int code, String msg, Object response) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (uploadRequestTag.equals(tag)) {
			try {
				if (uploadIndex < selectedImages.size()) {
					if (selectedImages.get(uploadIndex).sourcePath
							.contains(GalleryImageManager.TMP_PREFIX)) {
						FileUtil.deleteFile(selectedImages
								.get(uploadIndex).sourcePath);
					}
					selectedImages.remove(uploadIndex);
				}
				if (uploadIndex < selectedImages.size()) {
					uploadImage(selectedImages
							.get(uploadIndex).sourcePath);
				}
				ToastUtil.showToast(context, msg);
				photoGrid.setList(selectedImages);
			} catch (Exception e) {
			}
		}

	}

}
