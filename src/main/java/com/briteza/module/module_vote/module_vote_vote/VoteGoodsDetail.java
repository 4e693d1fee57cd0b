/*
 * Shows one vote image in detail: its pictures in a swipeable pager with a page indicator, the
 * uploader, the description, the tags and a single action button. onCreate runs its steps in a
 * fixed order: it finds the views, reads the image id, source screen and product status from the
 * launching intent, wires the click handling and then requests the detail. Responses come back
 * through onSuccess or onError under a string tag that tells the detail load apart from a vote.
 * The source screen chosen by the caller decides what the button shows and does: it can vote, show
 * a like count, route to a goods page or show an upload review state.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.vote_manager.Vote_ImageDetailDao;
import com.briteza.api.model.vote_manager.Vote_ResultDao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseFragmentActivity;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.ImageLoaderHelper;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.LogUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_FlowLayout;
import com.briteza.widget.MyPageControlView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click listener and network callback, so every request passes this and every
 * result returns to the same instance.
 */
public class VoteGoodsDetail extends BaseFragmentActivity implements View.OnClickListener,ResponseCallback{
	private DF_ActionBar actionBar;
	private ViewPager imagePager;
	private MyPageControlView pageIndicator;
	private TextView votedByView,byView;
	TextView descriptionView;
	private DF_FlowLayout tagLayout;
	private TextView voteButton;
	private TextView whyVoteView;
	LayoutInflater inflater;
	
	/**
	 * Copied from intent extras in initData; each field stays null when its extra is missing or
	 * empty.
	 */
	private String imageId,fromFragment,productStatus;
	private final String imageIdKey = "Image_Id";
	
	/**
	 * Each response and error is matched against these tags, and onDestroy cancels requests by
	 * them.
	 */
	private final String voteImageDetailTag = "Request_VoteImageDetail";
	private final String voteTag = "Request_VOTE";
	private final String goodIdKey = "good_id";
	/**
	 * Holds the time in milliseconds of the last accepted vote-button click; starting at 0 lets
	 * the first click pass the interval check.
	 */
	private long lastClickTime=0;
	
	public static final int CLICK_INTERVAL = 1000;
	
	/**
	 * A result arriving with this request code carries the page the pager should show.
	 */
	final int IMAGE_VIEWER_REQUEST_CODE = 500;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_votegoods_detail);
		initViews();
		initData();
		bindListeners();
		loadImageDetail();
	}
	
	private void initViews(){
		actionBar = (DF_ActionBar) findViewById(R.id.avgd_ab_actionbar);
		imagePager = (ViewPager) findViewById(R.id.avgd_vp_img);
		pageIndicator = (MyPageControlView) findViewById(R.id.avgd_mpcv_point);
		votedByView = (TextView) findViewById(R.id.avgd_tv_votedby);
		descriptionView = (TextView) findViewById(R.id.avgd_tv_description);
		voteButton = (TextView) findViewById(R.id.avgd_tv_vote);
		whyVoteView = (TextView) findViewById(R.id.avgd_tv_whyvote);
		tagLayout = (DF_FlowLayout) findViewById(R.id.avgd_fl_tag);
		byView = (TextView) findViewById(R.id.avgd_tv_by);
	}
	
	private void initData(){
		actionBar.init();
		actionBar.titleView.setText(getResources().getString(R.string.vote_goods_detail));
		byView.setText(getResources().getString(R.string.vote_by) + " ");
		if(!TextUtils.isEmpty(getIntent().getStringExtra(imageIdKey))){
			imageId = getIntent().getStringExtra(imageIdKey);
		}
		if(!TextUtils.isEmpty(getIntent().getStringExtra("From_Fragment"))){
			fromFragment = getIntent().getStringExtra("From_Fragment");
		}
		if(!TextUtils.isEmpty(getIntent().getStringExtra("product_status"))){
			productStatus = getIntent().getStringExtra("product_status");
		}
		inflater = LayoutInflater.from(this);
	}
	
	private void bindListeners(){
		actionBar.leftButton.setOnClickListener(this);
		voteButton.setOnClickListener(this);
		whyVoteView.setOnClickListener(this);
	}
	
	private void loadImageDetail(){
		// Without a connection there is nothing to show, so the screen toasts and closes instead
		// of sending the request; the progress dialog opened here is dismissed in onSuccess or
		// onError.
		if(NetworkUtils.isNetworkAvailable(context)){
			ProgressDialogHelper.getInstance().show(this);
			ShopApi.getVoteImageDetail(imageId, voteImageDetailTag, this);
		}else{
			ToastUtil.showToast(context, R.string.request_err_msg);
			finish();
		}
	}
	
	@Override
	public void onSuccess(String tag, Object obj) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		// A response of either tag makes the by-label and the action button visible.
		byView.setVisibility(View.VISIBLE);
		voteButton.setVisibility(View.VISIBLE);
		if(voteImageDetailTag.equals(tag)){
			Vote_ImageDetailDao data = (Vote_ImageDetailDao) obj;
			if (data != null) {
				// The pager is built only when child images exist; with none it keeps no adapter
				// and only the text fields are bound.
				if (data.child_img != null && data.child_img.size() > 0) {
					setupImagePager(data.child_img);
				}
				bindImageDetail(data);
			}
		}else if(voteTag.equals(tag)){
			Vote_ResultDao data = (Vote_ResultDao) obj;
			// A non-empty code stores the returned vote count only when it equals "811", together
			// with a failure toast, and other codes store nothing; a null or empty code stores the
			// count silently. The button then turns into its voted state in every case.
			if( null!= data.code && !"".equals(data.code)){
				if (data.code != null && "811".equals(data.code)) {
					ToastUtil.showToast(this, getResources().getString(R.string.vote_failed));
					MyApp.getInstance().saveVoteNum(data.vote_num);
				}
			}else{
				MyApp.getInstance().saveVoteNum(data.vote_num);
			}
			showVoteResult(data);
		}
	}

	/**
	 * Disabling the button here stops a second vote request being sent from this screen.
	 */
	private void showVoteResult(Vote_ResultDao obj) {		
		String votedString = StringUtils.getFormattedString(this, R.string.vote_btn_voted, obj.vote_num, "");
		voteButton.setText(votedString);
		voteButton.setTextColor(getResources().getColor(R.color.black));
		voteButton.setBackgroundResource(R.drawable.corners_white_rectangle_border);
		voteButton.setTextAppearance(context, R.style.Variable);		
		voteButton.setEnabled(false);
	}

	/**
	 * <p>Describe：bind imagedetail to controls
	 */
	private void bindImageDetail(Vote_ImageDetailDao data) {
		// When info is null nothing is bound, including the button state for the source screen.
		if(data.info != null){
			if(!TextUtils.isEmpty(data.info.uploader)&&null!=data.info.uploader){
				votedByView.setText(data.info.uploader + ":");
			}else{
				votedByView.setVisibility(View.GONE);
				
			}
			if(!TextUtils.isEmpty(data.info.img_description)&&null!=data.info.img_description){
				descriptionView.setText(data.info.img_description);
				// Posting queues the work to run later on the UI thread, after the text set above
				// has been applied.
				descriptionView.post(new DescriptionTrimmer(this, data));
			}
			else{
				descriptionView.setVisibility(View.GONE);
			}

			// A null tag list leaves the tag layout shown but empty, while an empty list hides it.
			if(null!=data.tag){
				int tagCount = data.tag.size();
				if(tagCount > 0){
					for(int i=0;i<tagCount;i++){
						tagLayout.addView(createTagView(data.tag.get(i)));
					}
				}else{
					tagLayout.setVisibility(View.GONE);
				}
			}
			
			// The From_Fragment extra picks the button mode; any other value, or none, leaves the
			// button as the layout defines it.
			if("VotingFragment".equals(fromFragment)){
				whyVoteView.setVisibility(View.VISIBLE);
			}else if("WinnerFragment".equals(fromFragment)){
				LogUtil.logError("TAG", "fromTag="+fromFragment);
				whyVoteView.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(data.info.is_display) && "1".equals(data.info.is_display)){//如果可以显示喜欢度次数
					String votedString = StringUtils.getFormattedString(this, R.string.vote_btn_voted, data.info.like_times, "");
					voteButton.setText(votedString);
					voteButton.setTextColor(getResources().getColor(R.color.black));
					voteButton.setTextAppearance(context, R.style.Variable);
					voteButton.setBackgroundResource(R.drawable.corners_white_rectangle_border);
					voteButton.setEnabled(false);
				}
			}else if ("PickedFragment".equals(fromFragment)){
				// Status "0" shows a disabled awaiting label; "1" and "2" stay enabled because
				// onClick sends them to the preorder and goods detail screens.
				if(null!=productStatus){
					if("0".equals(productStatus)){
						voteButton.setText(R.string.vote_status_preorder_awaits);
						voteButton.setTextColor(getResources().getColor(R.color.vote_goods_preorder_always));
						voteButton.setTextAppearance(context, R.style.Variable);
						voteButton.setBackgroundResource(R.drawable.corners_white_rectangle_border);
						voteButton.setEnabled(false);
					}else if("1".equals(productStatus)){
						voteButton.setText(R.string.vote_status_preorder);
						voteButton.setTextAppearance(context, R.style.Variable);
						voteButton.setEnabled(true);
					}else if("2".equals(productStatus)){
						voteButton.setText(R.string.vote_status_buynow);
						voteButton.setTextAppearance(context, R.style.Variable);
						voteButton.setEnabled(true);
					}
				}
			}
			else if ("ProfileVotesUploadFragment".equals(fromFragment)){
				if(!TextUtils.isEmpty(productStatus)){
					// productStatus is compared with localized resource strings, so the caller
					// must pass that same text rather than a code for any branch here to match.
					if(context.getResources().getString(R.string.profile_uploaded_voterstatus_approved).equals(productStatus)){//已经审核
						if(!"".equals(data.info.is_display)&&"1".equals(data.info.is_display)){
							String votedString = StringUtils.getFormattedString(this, R.string.vote_btn_voted, data.info.like_times, "");
							voteButton.setText(votedString);
							voteButton.setTextAppearance(context, R.style.Variable);
							voteButton.setTextColor(getResources().getColor(R.color.black));
							voteButton.setBackgroundResource(R.drawable.corners_white_rectangle_border);
							voteButton.setEnabled(false);
						}	
					}else if(context.getResources().getString(R.string.profile_uploaded_voterstatus_pending).equals(productStatus)){//等待审核
						voteButton.setText(R.string.profile_uploaded_status_pending);
						voteButton.setTextColor(getResources().getColor(R.color.gray));
						voteButton.setTextAppearance(context, R.style.Variable);
						voteButton.setBackgroundResource(R.drawable.corners_white_rectangle_border);
						voteButton.setTextAppearance(context, R.style.Variable);
						voteButton.setEnabled(false);
					}else if(context.getResources().getString(R.string.profile_uploaded_voterstatus_notapproved).equals(productStatus)){//没有被审核通过
						voteButton.setText(R.string.profile_uploaded_status_not_approved);
						voteButton.setTextColor(getResources().getColor(R.color.gray));
						voteButton.setTextAppearance(context, R.style.Variable);
						voteButton.setBackgroundResource(R.drawable.corners_white_rectangle_border);
						voteButton.setTextAppearance(context, R.style.Variable);
						voteButton.setEnabled(false);
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * Description：create image tags
	 */
	private View createTagView(String s){
		// Inflating against tagLayout with attachToRoot false builds layout params for the flow
		// layout and leaves adding the view to the caller.
		TextView tagText = (TextView)inflater.inflate(R.layout.widget_votegoods_txttag, tagLayout, false);
		tagText.setText(s);
		return tagText;
	}
	
	/**
	 * <p>Describe：setup image display in viewpager
	 */
	private void setupImagePager(ArrayList<String> imgs) {
		List<View> views = new ArrayList<View>();
		String[] displayImages = new String[imgs.size()];
		for (int i = 0; i < imgs.size(); i++) {
			NetworkImageView imageView = new NetworkImageView(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			views.add(imageView);
			displayImages[i] = imgs.get(i);
			ImageLoaderHelper.loadNetworkImage(imgs.get(i), imageView);
			// Every listener gets the same displayImages array while it is still being filled;
			// taps can only arrive after the loop ends, and by then each slot holds its URL.
			imageView.setOnClickListener(new ImageClickListener(this,displayImages, i));
		}
		// Old indicator views are cleared before the count is set, and the indicator doubles as
		// the page-change listener so it hears of each swipe.
		pageIndicator.removeAllViews();
		pageIndicator.setPageCount(imgs.size());
		imagePager.setOnPageChangeListener(pageIndicator);
		imagePager.setAdapter(new ImagePagerAdapter(this, views));
	}
	
	@Override
	public void onError(String tag, int errorType, String errorMsg, Object dataObj) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		// A failed detail load raises a confirm dialog with listeners for both confirm and cancel;
		// a failed vote only toasts and leaves the button enabled for another try.
		if(tag.equals(voteImageDetailTag)){
			ToastUtil.showConfirmDialog(context, errorMsg, new FinishOnDialogClickListener(this),new FinishOnCancelListener(this));
		}else if(tag.equals(voteTag)){
			ToastUtil.showToast(context, errorMsg);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wab_bn_left:
			finish();
			break;
		case R.id.avgd_tv_vote:
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// Clicks within CLICK_INTERVAL of the last accepted one are dropped. For example, with
			// a click accepted at 5000 ms, a click at 5600 gives 600, which is not above 1000, so
			// it is ignored, while a click at 6001 passes.
			if(currentTime - lastClickTime > CLICK_INTERVAL){
				
				if(NetworkUtils.isNetworkAvailable(this)){
					// fromFragment stays null when the extra was missing, so the constant is
					// compared against it.
					if("VotingFragment".equals(fromFragment)){
						// A logged-out user is sent to login instead of voting, and the progress
						// dialog appears only when a request is actually sent.
						if(!MyApp.getInstance().isLoggedOut()){			
							ShopApi.likeVoteImage(imageId, voteTag,this);
							ProgressDialogHelper.getInstance().show(this);
						}else{
							startActivity(new Intent(this,LoginActivity.class));
						}
					}else if("PickedFragment".equals(fromFragment)){
						if(null!=productStatus){
							if("1".equals(productStatus)){
								Intent mIntent = new Intent(context, PreGoodsDetailActivity.class);
								// The goods id is forwarded unchanged from this screen's own
								// launching intent under the same good_id key.
								mIntent.putExtra(goodIdKey, getIntent().getStringExtra(goodIdKey));
								startActivity(mIntent);
							}else if("2".equals(productStatus)){
								Intent mIntent = new Intent(context, GoodsDetailActivity.class);
								mIntent.putExtra(goodIdKey, getIntent().getStringExtra(goodIdKey));
								startActivity(mIntent);
							}
						}
					}
				}else{
					ToastUtil.showToast(this, R.string.request_err_msg);
				}
				// The timestamp is updated for every accepted click, including offline clicks and
				// modes that do nothing, so the interval applies to them too.
				lastClickTime =currentTime;
			}
			break;
		case R.id.avgd_tv_whyvote:
			// Only the title, message and OK label are given; the remaining text and listener
			// arguments are null.
			ToastUtil.showConfirmDialog(context
					, getResources().getString(R.string.vote_why_vote_up)
					, getResources().getString(R.string.vote_why_votecontent)
					, getResources().getString(R.string.confirm_OK)
					, null, null, null, null);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancels any detail or vote request still pending under these tags as the screen is
		// destroyed.
		VolleyManager.cancelAll(voteImageDetailTag);
		VolleyManager.cancelAll(voteTag);
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//拜访详情图片大图
		if((IMAGE_VIEWER_REQUEST_CODE == requestCode)){
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// The "index" extra moves the pager to that page, or to page 0 if the extra is
					// missing; other request codes and non-OK results leave the pager unchanged.
					int currentPage = data.getIntExtra("index", 0);
					imagePager.setCurrentItem(currentPage);
				}
			}
		}
	}
}
