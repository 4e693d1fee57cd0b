/*
 * Shows the ticket the user is about to submit, filled from the launching intent's extras, with
 * one thumbnail per attached image added in code to a LinearLayout, and sends it with
 * ShopApi.addTicket. Clicks are handled by separate listener objects that each get this activity.
 * Sending, the two callbacks and onDestroy share requestTag: the callbacks act only on responses
 * carrying it, and onDestroy cancels pending requests by it. After a successful submit, temporary
 * camera files are removed and a confirm dialog takes over.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.module.moudle_image_selector.ImageItem;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.FileUtil;
import com.briteza.util.GalleryImageManager;
import com.briteza.util.ImageLoaderUtils;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_GridView;

import java.util.ArrayList;

public class TicketConfirmActivity extends BaseActivity implements
		ResponseCallback {

	private DF_ActionBar actionBar;
	private TextView additionalInfo;
	private TextView userName;
	private TextView emailAddress;
	private TextView ticketUserName;
	private TextView ticketEmailAddress;
	private Button confirmButton;
	private DF_GridView sizeGridView;
	private DF_GridView imageGridView;
	private LinearLayout imageContainer;

	/**
	 * Shared by addTicket, the tag checks in onSuccess and onError, and VolleyManager.cancelAll in
	 * onDestroy, so all of them must use this same value.
	 */
	private final String requestTag = "Request_TikectsAdd";
	private int index;
	private String imageTag;
	/**
	 * Starts empty and is replaced only when the intent carries "imageList", so deleteTempImages
	 * has a list to walk either way.
	 */
	private ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_confirm);
		initViews();
		bindListeners();
	}

	private void initViews() {
		actionBar = (DF_ActionBar) findViewById(R.id.atc_ab_actionbar);
		additionalInfo = (TextView) findViewById(R.id.ticket_aditional_info);
		confirmButton = (Button) findViewById(R.id.atc_bn_confirm);

		actionBar.showLeftButton();
		userName = (TextView) findViewById(R.id.user_name);
		emailAddress = (TextView) findViewById(R.id.email_address);

		actionBar.setTitle(R.string.more_about_tracking);
		ticketUserName = (TextView) findViewById(R.id.ticket_user_name);
		ticketEmailAddress = (TextView) findViewById(R.id.ticket_email_address);
		sizeGridView = (DF_GridView) findViewById(R.id.amr_gv_size);
		imageGridView = (DF_GridView) findViewById(R.id.amr_gv_img);
		imageContainer = (LinearLayout) findViewById(R.id.ticket_add_images);
		// With no "imageList" extra the image container stays empty.
		if (getIntent().getSerializableExtra("imageList") != null) {
			imageList = (ArrayList<com.briteza.module.moudle_image_selector.ImageItem>) getIntent()
					.getSerializableExtra("imageList");
			// One array is shared by every thumbnail's click listener and filled in as the loop
			// runs, so by the time a click can happen each slot holds its image's source path; the
			// listener gets the tapped index i.
			final String[] imagePaths = new String[imageList.size()];
			if (imageList.size() > 0) {
				for (int i = 0; i < imageList.size(); i++) {
					ImageView imageView = new ImageView(context);
					// Each thumbnail is a square with sides of menu_item_height pixels and a small
					// left gap, scaled with CENTER_CROP.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							getResources().getDimensionPixelSize(
									R.dimen.menu_item_height),
							getResources().getDimensionPixelSize(
									R.dimen.menu_item_height));
					layoutParams
							.setMargins(
									getResources()
											.getDimensionPixelSize(
													R.dimen.layout_border_small_gap),
									0, 0, 0);
					imageView.setLayoutParams(layoutParams);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageContainer.addView(imageView);
					imagePaths[i] = imageList.get(i).sourcePath;
					// The thumbnail file is displayed when one exists, but the rotation comes from
					// the source file's EXIF data and is applied only when it is nonzero. Without
					// a thumbnail the source file is loaded and no rotation is applied.
					if (!TextUtils.isEmpty(imageList.get(i).thumbnailPath)) {
						ImageLoaderUtils.displayImage("file://"
								+ imageList.get(i).thumbnailPath, imageView);
						if (GalleryImageManager.getExifRotation(imageList
								.get(i).sourcePath) != 0) {

							setViewRotation(
									imageView,
									GalleryImageManager.getExifRotation(imageList
											.get(i).sourcePath));
						}
					} else {
						ImageLoaderUtils.displayImage("file://"
								+ imageList.get(i).sourcePath, imageView);
					}
					imageView.setOnClickListener(new TicketConfirmImageClickListener(this, imagePaths, i));
				}
			}
		}
		// These same extra keys are read again in submitTicket, so the request sends the intent
		// values, not the TextView contents.
		emailAddress.setText(getIntent().getStringExtra("email address"));
		userName.setText(getIntent().getStringExtra("user name"));
		additionalInfo.setText(getIntent().getStringExtra("ticket_content"));
	}

	@SuppressLint("NewApi")
	private void setViewRotation(View view, float rotation) {
		// View.setRotation only exists from Honeycomb on. Older versions use a zero-length
		// RotateAnimation pivoting on the view's centre, with fillAfter keeping the end pose. For
		// example, 90 leaves the image turned 90 degrees in place.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			RotateAnimation rotateAnimation = new RotateAnimation(0,
					rotation, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(0);
			rotateAnimation.setFillAfter(true);
			view.startAnimation(rotateAnimation);
		} else {
			view.setRotation(rotation);
		}
	}

	/**
	 * Both listeners keep a reference to this activity, so they can call back into it.
	 */
	private void bindListeners() {
		actionBar.leftButton.setOnClickListener(new TicketConfirmCloseClickListener(this));
		confirmButton.setOnClickListener(new TicketConfirmSubmitClickListener(this));
	}

	/**
	 * Only files whose path contains the camera prefix TMP_PREFIX are deleted, so images the user
	 * picked from the gallery are left in place.
	 */
	private void deleteTempImages() {
		if (imageList != null) {
			for (ImageItem imageItem : imageList) {
				if (imageItem.sourcePath.contains(GalleryImageManager.TMP_PREFIX)) {
					FileUtil.deleteFile(imageItem.sourcePath);
				}
			}
		}
	}

	/**
	 * Every field is read again from the intent extras. The progress dialog is shown after the
	 * request is queued and is dismissed in either callback. Without a network connection nothing
	 * is sent and only a toast appears.
	 */
	final void submitTicket() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			ShopApi.addTicket(requestTag,
					getIntent().getStringExtra("ticket_theme_id"),
					getIntent().getStringExtra("user name"),
					getIntent().getStringExtra("email address"),
					getIntent().getStringExtra("languageflag"),
					getIntent().getStringExtra("ticket_content"),
					getIntent().getStringExtra("imgIndex"),
					getIntent().getStringExtra("billNO"), this);
			ProgressDialogHelper.getInstance().show(context);
		} else {
			ToastUtil.showToast(context, R.string.request_no_network_msg);
		}
	}

	@Override
	public void onSuccess(String tag, Object data) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		// Success asks the user to confirm in a dialog; what happens next is handled by the dialog
		// listeners. The ticket holds the uploaded photos, so the camera's temporary files go.
		if (tag.equals(requestTag)) {
			deleteTempImages();
			ToastUtil.showConfirmDialog(context, R.string.ticket_confirm_tips, R.string.confirm_OK,
					new TicketConfirmDialogOkListener(this),
					new TicketConfirmDialogCancelListener(this));
		}

	}

	@Override
	public void onError(String tag, int error, String msg, Object data) {
		// The dialog is dismissed for any tag, but the server message is only shown for this
		// activity's request.
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (tag.equals(requestTag)) {
			ToastUtil.showToast(context, msg);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling before super.onDestroy stops a still-pending addTicket request under this
		// tag.
		VolleyManager.cancelAll(requestTag);
		super.onDestroy();
	}
}
