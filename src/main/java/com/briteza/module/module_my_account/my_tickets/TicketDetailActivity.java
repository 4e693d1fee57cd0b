/*
 * Shows one ticket and its replies in a pull-to-refresh expandable list, loaded in pages of
 * pageSize. It also lets the user add images to a reply draft and close the ticket with a star
 * rating and a comment. Each server call goes through ShopApi with its own tag, and onSuccess and
 * onError branch on that tag. Draft images upload one at a time on background threads:
 * currentImageIndex marks the one in flight, and each result either advances past it or drops it,
 * then starts the next. Several fields are package-private so that the separate listener, handler
 * and upload-task classes built with this activity can reach them.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.tictket_manager.TicketDetial_Dao;
import com.briteza.api.model.tictket_manager.TicketImageUpload_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.module.moudle_image_selector.ImageItem;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.FileUtil;
import com.briteza.util.GalleryImageManager;
import com.briteza.util.LogUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_ExpandableListView;
import com.briteza.widget.DF_SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 工单详情页
 * 
 */
public class TicketDetailActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback {
	/**
	 * Sent as the page size with every detail request and handed to the list for its paging and
	 * load-more decisions.
	 */
	private final int pageSize = 50;
	/**
	 * Reset to 1 after a reply or a close so the whole thread reloads. After each detail response
	 * it is recomputed from the number of replies held.
	 */
	int pageIndex = 1;
	DF_ExpandableListView replyList;
	TicketExpandListAdapter adapter;
	private DF_ActionBar actionBar;
	String userName;
	Handler handler;

	String ticketId;
	private AlertDialog closeDialog;
	View closeDialogView;
	RatingBar ratingBar;
	private EditText commentEdit;
	private Button submitButton;
	private Button cancelButton;
	private final String requestDetailTag = "Request_ticketsDetial";
	private final String requestImageUploadTag = "Request_ticketImageUpload";
	private final String requestReplyTag = "Request_ticketReplay";
	private final String requestCloseTag = "Request_ticketClose";
	private final String ticketIdKey = "Ticket_ID";
	/**
	 * Images in the reply draft. Each one stays locked until its upload returns; on success its
	 * name is set to the server's index.
	 */
	List<ImageItem> imageList = new ArrayList<ImageItem>();
	private List<TicketDetial_Dao.Replies> replies = new ArrayList<TicketDetial_Dao.Replies>();
	String imagePath;
	/**
	 * Equals imageList.size() when no upload is running, and that equality is how onActivityResult
	 * tells whether to start a new upload chain.
	 */
	int currentImageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_detail);
		initViews();
		initData();
		bindListeners();
		// Shown before the first request and dismissed in both callbacks for the detail tag.
		ProgressDialogHelper.getInstance().show(context);
		loadDetail();
		handler = new TicketDetailHandler(this);

	}

	private void initViews() {
		actionBar = (DF_ActionBar) findViewById(R.id.atd_ab_actionbar);
		replyList = (DF_ExpandableListView) findViewById(R.id.atd_elv_reply);
		replyList.setSelector(R.color.transparent);
		DF_SwipeRefreshLayout pullLayout = (DF_SwipeRefreshLayout) findViewById(R.id.atd_srl_review);
		replyList.bindSwipeRefresh(pullLayout);

		closeDialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_ticket_detail_close, null);
		ratingBar = (RatingBar) closeDialogView.findViewById(R.id.dtdc_rb_star);
		commentEdit = (EditText) closeDialogView
				.findViewById(R.id.dtdc_et_comment);
		submitButton = (Button) closeDialogView
				.findViewById(R.id.dtdc_bn_submit);
		cancelButton = (Button) closeDialogView
				.findViewById(R.id.dtdc_bn_cannel);
	}

	private void initData() {
		actionBar.showLeftButton();
		actionBar.showRightImage();
		actionBar.setRightIV(R.drawable.ticket_detail_iv_close);
		actionBar.setTitle(R.string.ticket_detail_title);
		adapter = new TicketExpandListAdapter(context);

		// ticketId stays null if the extra is missing or empty.
		if (!TextUtils.isEmpty(getIntent().getStringExtra(ticketIdKey))) {
			ticketId = getIntent().getStringExtra(ticketIdKey);
		}

		// A status of "3" counts as closed here, and also in onSuccess, where it hides the close
		// icon.
		if (!TextUtils.isEmpty(getIntent().getStringExtra(ticketIdKey))
				&& getIntent().getStringExtra("status").equals("3")) {
			adapter.setClosed(true);
		}
		replyList.setAdapter(adapter);
	}

	private void bindListeners() {
		actionBar.leftButton.setOnClickListener(this);
		actionBar.rightImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		adapter.setListener(new TicketDetailReplyListener(this));
		ratingBar.setOnRatingBarChangeListener(new TicketDetailRatingListener(this));
		replyList.setOnGroupClickListener(new TicketDetailGroupClickListener(this));
		// The page size lets the list judge whether a loaded page was full.
		replyList.setRefreshInterface(new TicketDetailPageActionListener(this), pageSize);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// A camera photo is accepted only while fewer than three images are in the draft and
			// the file at imagePath exists.
			if (imageList.size() < 3 && resultCode == RESULT_OK
					&& !TextUtils.isEmpty(imagePath)
					&& new File(imagePath).exists()) {
				// currentImageIndex points at the image now uploading, and it is the new last
				// item unless an earlier upload still runs, whose chain then reaches it. Items stay
				// locked until their upload returns.
				boolean uploading = currentImageIndex < imageList.size();
				if (!uploading) {
					currentImageIndex = imageList.size();
				}
				ImageItem item = new ImageItem();
				item.sourcePath = imagePath;
				item.locked = true;
				imageList.add(item);
				adapter.setImages(imageList);
				if (!uploading) {
					uploadImage(imagePath);
				}
			}
		} else if (requestCode == 2) {// 图片选择页
			if (resultCode == 1 && data != null) {// 上传图片
				List<ImageItem> pickedImages = (List<ImageItem>) data
						.getSerializableExtra("image_select_list");
				if (pickedImages != null && pickedImages.size() > 0) {
					for (int i = 0; i < pickedImages.size(); i++) {
						ImageItem item = pickedImages.get(i);
						// Picked images are locked before they are added, just like camera photos.
						item.locked = true;
					}
					// Images are uploaded one after another, starting at the first newly added
					// item; every success in onSuccess moves on to the next one. An upload already
					// running goes on into the new items.
					boolean uploading = currentImageIndex < imageList.size();
					if (!uploading) {
						currentImageIndex = imageList.size();
					}
					imageList.addAll(pickedImages);
					adapter.setImages(imageList);
					if (!uploading) {
						uploadImage(imageList.get(currentImageIndex).sourcePath);
					}
				}
			}
		} else if (requestCode == 3) {// 删除图片后
			if (resultCode == 1 && data != null) {
				imageList = (ArrayList<ImageItem>) data.getSerializableExtra("IMAGELIST");
				adapter.setImages(imageList);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 请求页面内容
	final void loadDetail() {
		// The requestState set here is what onClick checks to keep the close dialog from opening
		// while the ticket is loading. The adapter stays locked until a callback unlocks it.
		ShopApi.getTicketDetail(requestDetailTag, ticketId, pageIndex, pageSize, this);
		replyList.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
		adapter.setLocked(true);
	}

	@Override
	public void onSuccess(String tag, Object data) {
		// Any response, of any tag, unlocks the adapter.
		adapter.setLocked(false);
		if (requestDetailTag.equals(tag)) {
			ProgressDialogHelper.getInstance().dismissIfShowing(context);
			TicketDetial_Dao ticketDetial = (TicketDetial_Dao) data;
			if (ticketDetial != null && ("3").equals(ticketDetial.ticket.status)) {
				actionBar.hideRightImage();
			}
			// An empty page leaves the held replies untouched. Page 1 replaces them and sets the
			// adapter on the list again; later pages are appended to them.
			if (ticketDetial.replies.size() != 0) {
				if (pageIndex == 1) {
					adapter.setTicketDetail(ticketDetial);
					replies = ticketDetial.replies;
					adapter.setReplies(replies);
					replyList.setAdapter(adapter);
				} else {
					replies.addAll(ticketDetial.replies);
					adapter.setReplies(replies);
				}
				// Load-more is shown only when a page returns more than pageSize replies.
				if (ticketDetial.replies.size() > pageSize) {
					replyList.showLoadMore();
				}
			}
			userName = ticketDetial.ticket.user_name;
			int replyCount = 0;
			if (ticketDetial != null && ticketDetial.replies != null) {
				replyCount = ticketDetial.replies.size();
			}
			replyList.onDataLoaded(replyCount, pageSize);
			// The next pageIndex comes from the number of replies loaded, not counting the header
			// and closing rows: 50 replies give 1 and 51 give 2.
			pageIndex = StringUtils.calculatePageCount(replies.size(), pageSize);
		} else if (requestImageUploadTag.equals(tag)) {
			try {
				// On success the server's index is stored as the item's name and the item is
				// unlocked. The index then moves on and the next upload starts if any items
				// remain. Exceptions here are swallowed.
				TicketImageUpload_Dao ticketImageUploadResult = (TicketImageUpload_Dao) data;
				imageList.get(currentImageIndex).name = ticketImageUploadResult.index;
				LogUtil.logInfo("DF_Log", "result---------"
						+ ticketImageUploadResult.index);
				imageList.get(currentImageIndex).locked = false;
				currentImageIndex++;
				if (currentImageIndex < imageList.size()) {
					uploadImage(imageList.get(currentImageIndex).sourcePath);
				}
				adapter.setImages(imageList);
			} catch (Exception e) {
			}
		} else if (requestReplyTag.equals(tag)) {
			// RESULT_OK tells the caller that the ticket changed. The draft text and images are
			// cleared, then the thread is reloaded from page 1 so the new reply appears.
			setResult(RESULT_OK);
			adapter.setSendMsgVisible(false);
			imageList.clear();
			adapter.setDraftContent("");
			adapter.notifyDataSetChanged();
			pageIndex = 1;
			loadDetail();
		} else if (requestCloseTag.equals(tag)) {
			// Reloading from page 1 returns the new status, and a status of "3" hides the close
			// icon.
			setResult(RESULT_OK);
			pageIndex = 1;
			loadDetail();
		}

	}

	@Override
	public void onError(String tag, int error, String msg, Object data) {
		adapter.setLocked(false);
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (requestDetailTag.equals(tag)) {
			replyList.setRequestFail(pageSize);
			ToastUtil.showToast(context, msg);
			// Recomputed from the replies already held, the same way as on success.
			pageIndex = StringUtils.calculatePageCount(replies.size(), pageSize);
		} else if (requestImageUploadTag.equals(tag)) {
			try {
				// The failed item is removed, and its file is deleted if it is a camera temp file.
				// currentImageIndex then already points at the next item, so the chain goes on
				// without an increment. For example, with three items and index 1 failing, two
				// items remain and the former third is uploaded at index 1.
				if (currentImageIndex < imageList.size()) {
					if (imageList.get(currentImageIndex).sourcePath
							.contains(GalleryImageManager.TMP_PREFIX)) {
						FileUtil.deleteFile(imageList.get(currentImageIndex).sourcePath);
					}
					imageList.remove(currentImageIndex);
				}
				if (currentImageIndex < imageList.size()) {
					uploadImage(imageList.get(currentImageIndex).sourcePath);
				}
				ToastUtil.showToast(context, msg);
				adapter.setImages(imageList);
			} catch (Exception e) {

			}
		} else if (requestReplyTag.equals(tag)) {
			ToastUtil.showToast(context, msg);
		} else if (requestCloseTag.equals(tag)) {
			ToastUtil.showToast(context, msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dtdc_bn_submit:
				if (closeDialog != null) {
					closeDialog.dismiss();
				}
				adapter.setLocked(true);
				ProgressDialogHelper.getInstance().show(context);
				// The rating is cut to a whole number before it is sent, so 3.5 stars is sent as
				// "3".
				ShopApi.closeTicket(ticketId, userName, (int) ratingBar.getRating() + "",
						commentEdit.getText().toString(), this, requestCloseTag);
				break;
			case R.id.dtdc_bn_cannel:
				if (closeDialog != null) {
					closeDialog.dismiss();
				}
				break;
			case R.id.wab_iv_right:
				// A dialog that exists but is no longer showing is dropped. A new one is then
				// built around the same closeDialogView, so the rating and comment typed earlier
				// are kept.
				if (replyList.getLoadingState() != DF_SwipeRefreshLayout.LoadingState.requestState) {
					if (closeDialog != null && !closeDialog.isShowing()) {
						closeDialog.dismiss();
						closeDialog = null;
					}
					if (closeDialog == null) {
						closeDialog = ToastUtil.showCustomDialog(context, closeDialogView, null, false, true, true);
						closeDialog.setOnDismissListener(new TicketDetailDismissListener(this));
					}
				}
				break;
			case R.id.wab_bn_left:
				finish();
				break;
		}
	}

	void uploadImage(String path) {
		// Each upload runs on its own new thread through TicketDetailUploadTask, which gets this
		// activity and the file path.
		new Thread(new TicketDetailUploadTask(this, path)).start();
	}

	@Override
	protected void onDestroy() {
		// All four request tags are cancelled before super.onDestroy.
		VolleyManager.cancelAll(requestDetailTag);
		VolleyManager.cancelAll(requestImageUploadTag);
		VolleyManager.cancelAll(requestReplyTag);
		VolleyManager.cancelAll(requestCloseTag);
		super.onDestroy();
	}

}
