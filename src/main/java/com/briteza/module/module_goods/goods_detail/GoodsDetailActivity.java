/*
 * Shows one product's page. It fetches the product detail for the id passed in the launching
 * intent, then fills the image pager, prices, attributes, shipping, first review and size options,
 * and starts a paged two-column lookbook list. Every network reply comes back through onSuccess or
 * onError and is routed by the string tag the request was sent with, so saving, adding to cart,
 * voting, share discounts and wallet counts each have their own branch. Helper listener classes in
 * this package receive the activity and call back into its package-private fields and methods.
 * onCreate must create the social helpers and run findViews, initViews and setListeners before
 * loadData, because listeners attach to views and popups built in the earlier steps.
 */
package com.briteza.module.module_goods.goods_detail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;
import com.huewu.pla.lib.MultiColumnListView;
import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.cart_manager.Cart_Goods_Add_Dao;
import com.briteza.api.model.goods_manager.goods_dynamic_detail.Product_Detail_Dao;
import com.briteza.api.model.goods_manager.goods_dynamic_detail.Product_Detail_Dao.Gallery_Product_Detail;
import com.briteza.api.model.goods_manager.goods_dynamic_detail.Product_Detail_Dao.Good_Price_Product_Detail;
import com.briteza.api.model.goods_manager.goods_dynamic_detail.Product_Detail_Dao.Shipping_Detail_Product_Detail;
import com.briteza.api.model.goods_manager.goods_dynamic_detail.Product_Detail_Dao.Size_Product_Detail;
import com.briteza.api.model.style_gallery_manager.Lookbook_Dao;
import com.briteza.api.model.style_gallery_manager.Lookbook_Dao.Lookbook_Item;
import com.briteza.api.model.user_comments_manager.CommentCategory_Dao.CommentCategory_Item;
import com.briteza.api.model.wallet_manager.ShareDiscount_Dao;
import com.briteza.api.model.wallet_manager.Share_Nums_Dao;
import com.briteza.api.model.wallet_manager.Share_State_Dao;
import com.briteza.db.model.RecentlyViewGoods;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.module.module_comment.ReviewsActivity;
import com.briteza.module.module_comment.WriteReviewActivity;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.module.module_setting.ReturnPolicyActivity;
import com.briteza.module.module_style_gallery.WaterfallAdapter;
import com.briteza.module.module_third_party.ThirdPartyAuth;
import com.briteza.module.module_third_party.TwitterConfig;
import com.briteza.module.module_third_party.TwitterSession;
import com.briteza.request.CommonHeaders;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.ImageLoaderHelper;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.DateUtil;
import com.briteza.util.LogUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ScreenUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_CartFrameLayout;
import com.briteza.widget.DF_GridView;
import com.briteza.widget.DF_MyListView;
import com.briteza.widget.DF_MyTitleBar;
import com.briteza.widget.MyCircleImageView;
import com.briteza.widget.MyPageControlView;
import com.briteza.widget.MySuperScript;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * One onClick switch on view id serves every click registered in setListeners, including buttons
 * inside the share and add-to-cart popup views. ResponseCallback delivers all API results to
 * onSuccess and onError keyed by the request tags below.
 */
@SuppressLint({"InflateParams", "SimpleDateFormat"})
public class GoodsDetailActivity extends BaseActivity implements
		OnClickListener, ResponseCallback {
	// Filled from the detail's size_color in showDetails; while it is empty the size button does
	// nothing.
	private String mSizeColorUrl;
	private TextView mSizeTitleTxt, mStandardShippingTxt, mExpressShippingTxt,
			mReturnPolicyTxt, mReturnPolicyDetailTxt, mCommentSizeTxt,
			mCommentTxt, mCommentNameTxt, mCommentDateTxt, mVerifiedTxt;
	private DF_GridView mSizeGv, mCommentDescriptionGv;

	private Button mSizeBn, mCustomerBn;
	private RelativeLayout mOutOfStockLayout;
	FrameLayout mFirstImageFrm;
	private NetworkImageView mFirstImageNiv;
	private TextView mNowPriceTxt, mOldPriceTxt, mOutOfStockTxt;
	private LinearLayout mFirstCustomerLayout, mCommentImageLayout,
			mWriteReviewLayout;
	private ImageView mStarsIv, mFavorIv, mNoFavorIv;
	private MySuperScript mDiscountMSg;
	RelativeLayout mShareLayout;
	private RelativeLayout mSaveLayout;
	private Button mSaveBn;
	private DF_MyListView mDescriptionLv;
	// mCommentId is the first review's id from showDetails and is the target of both like and
	// dislike requests.
	private String mCommentNum, mCommentPoint, mCommentId;
	private MyCircleImageView mColorNiv;
	private RelativeLayout mColorLayout;
	// add cart popWindow
	private Button mBuyBn;
	Button mPlusBn, mMinusBn;
	EditText mQuantityEdit;
	// color popWindow
	private DF_MyListView mColorLv;
	// sku
	String mGoodId, mGoodsSn;
	// Backs the size grid in the add-to-cart dialog; its selection is reset to -1 each time that
	// dialog opens.
	CartSizeAdapter mCartSizeAdapter;
	private Good_Price_Product_Detail mGoodPrice;
	private LinearLayout mSizeLayout;
	List<Lookbook_Item> mLookbookList;
	private String mImageUrl;
	private int mCommentRank;
	private String mGoodsName,mProductUrl;
	// request
	private final String mProductDetailTag = "Request_productDetail";
	private final String mLookPartListTag = "Request_LookPartList_id";
	// 获取是否已分享成功
	private final String mShareStateTag = "Request_getShare_state";
	// 收藏商品
	private final String mAddWishTag = "Request_addWish";
	private final String mShareDiscountTag = "Request_get_shareDiscount";
	private final String mAddCartTag = "Request_add_cart";
	private final String mShareNumsTag = "Request_share_nums";
	// submit like and disLike
	private final String mSubmitLikeTag = "Request_submitCommentLike";
	private final String mSubmitDisLikeTag = "Request_submitCommentDisLike";
	// constant
	private final String mGoodIdKey = "good_id";
	private final String mCommentNumKey = "commentNum";
	private final String mWebviewUrlKey = "url";
	private final String mWebviewTitleKey = "title";
	// 获取数据
	final int mPageSize = 20;
	FrameLayout mRequestFailFrame;
	// page
	private View mLoadingFootView;
	// Current lookbook page; reset to 1 on each product load, so the next reply replaces the list
	// instead of appending, and stepped back after a failed later page so a retry asks for the
	// same page.
	int mPage = 1;
	int mLookbookSize = 0;
	private DF_CartFrameLayout mCartLayout;
	private ViewPager mImagePager;
	private MyPageControlView mPageControl;
	private Button mAddCartBn;
	// Waterfall
	MultiColumnListView mShowListView;
	private WaterfallAdapter mWaterfallAdapter;
	// lookBook
	private LinearLayout mLookbookLayout;
	private DF_ActionBar mTitleBar;
	// popupWindow
	PopupWindow mColorPopup;
	private View mColorPopupView;
	// select size
	String mSelectedSizeKey;
	// Size labels shown in the grid, taken from the option's value_plus list in showSizes.
	List<String> mOptionPriceKeys;
	// Maps a size key to the value sent under mSizeParamName in the add-to-cart request.
	private Map<String, String> mSizeValueMap;
	private LinearLayout mColorSectionLayout, mShipOneDayLayout;
	ImageView mDownArrow;
	View mSharePopupView;
	private Button mFacebookShareButton, mTwitterShareButton,
			mShare_cancelButton;
	// share dialog
	private AlertDialog mShareDialog;
	// Screen width divided by this gives the image width requested for the lookbook, e.g. 1080 px
	// becomes 540 px.
	final int COLUMN_COUNT = 2;

	private ProgressBar mSaveProgress;
	
	// Request code matched in onActivityResult to sync the pager with the image browser's returned
	// index.
	final int mImageBrowserRequestCode = 500;
	ScrollView mDetailScroll;
	private GoodsColorSelectAdapter mGoodsColorSelectAdapter;
	// add cart
	private AlertDialog mAddCartDialog;
	private RelativeLayout mReviewsLayout;
	// True from the detail request until the lookbook reply or any error arrives;
	// finishIfRequestPending closes the screen only while it is set.
	boolean mRequestIsPending = false;
	private List<String> mCommentSizes = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any Facebook dialog so the lifecycle calls forwarded in onResume,
		// onPause, onSaveInstanceState and onDestroy have a helper to reach.
		lifecycleHelper = new UiLifecycleHelper(this, null);
		lifecycleHelper.onCreate(savedInstanceState);
		// The Twitter helper and its listener must exist before a share click can call
		// shareToTwitter.
		twitterHelper = new ThirdPartyAuth(this, TwitterConfig.CONSUMER_KEY,
				TwitterConfig.CONSUMER_SECRET);
		twitterHelper.setAuthListener(twitterListener);
		setContentView(R.layout.activity_goods_detail);
		findViews();
		initViews();
		setListeners();
		// Sends the detail request last, after every view and listener it will update is in place.
		loadData();
	}

	// Caches the layout's views; the icr_ ids belong to the embedded first-review row that
	// showDetails fills.
	private void findViews() {
		mTitleBar = (DF_ActionBar) findViewById(R.id.agd_ab_actionbar);
		// top
		mDiscountMSg = (MySuperScript) findViewById(R.id.agd_mss_discount);
		mNowPriceTxt = (TextView) findViewById(R.id.agd_tv_now_price);
		mOldPriceTxt = (TextView) findViewById(R.id.agd_tv_old_price);
		mAddCartBn = (Button) findViewById(R.id.agd_bn_add_cart);
		mOutOfStockLayout = (RelativeLayout) findViewById(R.id.fgd_rl_out_of_stock);
		mOutOfStockTxt = (TextView) findViewById(R.id.oosl_tv_out_of_stock);
		mImagePager = (ViewPager) findViewById(R.id.agd_vp_img);
		mColorNiv = (MyCircleImageView) findViewById(R.id.agd_niv_color);
		mColorLayout = (RelativeLayout) findViewById(R.id.agd_rl_color);
		mPageControl = (MyPageControlView) findViewById(R.id.agd_mpcv_point);
		mSharePromptTxt = (TextView) findViewById(R.id.agd_tv_share_prompt);
		mShareLayout = (RelativeLayout) findViewById(R.id.agd_rl_share);
		mSaveLayout = (RelativeLayout) findViewById(R.id.agd_rl_save);
		mSaveBn = (Button) findViewById(R.id.agd_bn_save);
		// middle
		mDescriptionLv = (DF_MyListView) findViewById(R.id.agd_mlv_description);
		mStandardShippingTxt = (TextView) findViewById(R.id.agd_tv_standard_shipping);
		mExpressShippingTxt = (TextView) findViewById(R.id.agd_tv_express_shipping);
		mReturnPolicyTxt = (TextView) findViewById(R.id.agd_tv_return_policy);
		mReturnPolicyDetailTxt = (TextView) findViewById(R.id.agd_tv_return_policy_details);
		mFirstImageFrm = (FrameLayout) findViewById(R.id.agd_fl_first_img);
		mFirstImageNiv = (NetworkImageView) findViewById(R.id.agd_niv_first_img);
		mSizeBn = (Button) findViewById(R.id.agd_bn_size);
		mCustomerBn = (Button) findViewById(R.id.agd_bn_customer);
		mFirstCustomerLayout = (LinearLayout) findViewById(R.id.agd_ll_first_customer);
		mStarsIv = (ImageView) findViewById(R.id.icr_iv_stars);
		mCommentTxt = (TextView) findViewById(R.id.icr_tv_comment);
		mCommentNameTxt = (TextView) findViewById(R.id.icr_tv_name);
		mCommentDateTxt = (TextView) findViewById(R.id.icr_tv_data);
		mVerifiedTxt = (TextView) findViewById(R.id.icr_tv_verified);
		mCommentSizeTxt = (TextView) findViewById(R.id.icr_tv_comment_size);
		mCommentDescriptionGv = (DF_GridView) findViewById(R.id.icr_gv_comment_description);
		mCommentDescriptionGv.setMeasure(true);
		mCommentImageLayout = (LinearLayout) findViewById(R.id.icr_ll_comment_img);
		mFavorIv = (ImageView) findViewById(R.id.icr_bn_favor);
		mNoFavorIv = (ImageView) findViewById(R.id.icr_bn_no_favor);
		mWriteReviewLayout = (LinearLayout) findViewById(R.id.agd_ll_write_review);
		mShowListView = (MultiColumnListView) findViewById(R.id.agd_mwf_show);
		mDetailScroll = (ScrollView) findViewById(R.id.agd_sv_detail);
		// preview
		mBigImage = (FrameLayout) findViewById(R.id.agd_fl_big_img);
		// shopping cart
		mCartLayout = (DF_CartFrameLayout) findViewById(R.id.apd_cfl_cart);
		// reviews
		mReviewsLayout = (RelativeLayout) findViewById(R.id.agd_rl_reviews);
		// look && buy
		mLookbookLayout = (LinearLayout) findViewById(R.id.agd_ll_show);

		// progress
		mSaveProgress = (ProgressBar) findViewById(R.id.agd_pb_save);
		// 通用：颜色选择器UI
		mColorSectionLayout = (LinearLayout) findViewById(R.id.agd_ll_color);
		mDownArrow = (ImageView) findViewById(R.id.agd_iv_down_arrow);
		// ship in one day
		mShipOneDayLayout = (LinearLayout) findViewById(R.id.agd_ll_ship_in_one_day);
	}

	// Reads the product id, builds the lists, adapters and the three popup views, and prepares the
	// lookbook list footer.
	private void initViews() {
		mTitleBar.init();
		// The id may later be replaced by the goods_id in the detail reply.
		mGoodId = getIntent().getStringExtra(mGoodIdKey);
		mLookbookList = new ArrayList<Lookbook_Item>();
		mColorsList = new ArrayList<List<String>>();
		mOptionPriceKeys = new ArrayList<String>();
		mSizeValueMap = new HashMap<String, String>();
		mCartSizeAdapter = new CartSizeAdapter(context);
		// Popup layouts are inflated with no parent because they are later placed inside dialogs
		// or a PopupWindow.
		mSharePopupView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_goods_detail_share, null);
		mColorPopupView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_goods_detail_color, null);
		mAddCartPopupView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_goods_detail_add_cart, null);
		mGoodsColorSelectAdapter = new GoodsColorSelectAdapter(context);
		mColorLv = (DF_MyListView) mColorPopupView
				.findViewById(R.id.pgdc_lv_color);
		mFacebookShareButton = (Button) mSharePopupView
				.findViewById(R.id.pgds_bn_facebook_share);
		mTwitterShareButton = (Button) mSharePopupView
				.findViewById(R.id.pgds_bn_twitter_share);
		mShare_cancelButton = (Button) mSharePopupView
				.findViewById(R.id.pgds_bn_cannel);
		// add cart
		mAddCartCancelButton = (Button) mAddCartPopupView
				.findViewById(R.id.pgdac_bn_cannel);
		mBuyBn = (Button) mAddCartPopupView.findViewById(R.id.pgdac_bn_buy);
		mSizeTitleTxt = (TextView) mAddCartPopupView
				.findViewById(R.id.pgdac_tv_size);
		mSizeGv = (DF_GridView) mAddCartPopupView.findViewById(R.id.pgdac_gv_size);
		mSizeGv.setMeasure(true);
		mPlusBn = (Button) mAddCartPopupView.findViewById(R.id.wgcn_bn_plus);
		mMinusBn = (Button) mAddCartPopupView.findViewById(R.id.wgcn_bn_minus);
		mQuantityEdit = (EditText) mAddCartPopupView
				.findViewById(R.id.wgcn_et_num);
		mSizeLayout = (LinearLayout) mAddCartPopupView
				.findViewById(R.id.pgdac_ll_size);

		// color popUpWindow
		mColorPopup = new PopupWindow(mColorPopupView,
				(int) this.getResources().getDimension(
						R.dimen.good_detail_niv_color_width) + 2,
				LayoutParams.WRAP_CONTENT, false);
		initPopup(mColorPopup, false);

		Animation anim = AnimationUtils.loadAnimation(
				context, R.anim.out_of_stock_rotate);
		// Keeps the out-of-stock label at the animation's end state instead of snapping back.
		anim.setFillAfter(true);
		mOutOfStockTxt.setAnimation(anim);

		// The image pager is made focusable and requests focus as soon as the views are set up.
		mImagePager.setFocusable(true);
		mImagePager.setFocusableInTouchMode(true);
		mImagePager.requestFocus();
		mCartLayout.init();
		// lookBook
		mLookbookList = new ArrayList<Lookbook_Item>();
		mWaterfallAdapter = new WaterfallAdapter(context);

		// The footer shows a loading state and holds the request-fail frame whose click retries
		// the next page.
		mLoadingFootView = LayoutInflater.from(context).inflate(
				R.layout.widget_footview_loading, null);
		mRequestFailFrame = (FrameLayout) mLoadingFootView
				.findViewById(R.id.wfl_fl_request_fail);
		mShowListView.addFooterView(mLoadingFootView);
		mShowListView.setSelector(R.color.transparent);
	}

	// A background drawable is set because a PopupWindow needs one to respond to outside touches
	// and the back key on older platform versions; available is passed to setOutsideTouchable.
	void initPopup(PopupWindow popup, boolean available) {
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setOutsideTouchable(available);
	}

	// Wires clicks to onClick and hands the remaining events to package helper classes that get
	// this activity.
	private void setListeners() {
		mTitleBar.leftButton.setOnClickListener(this);
		mSaveLayout.setOnClickListener(this);
		mShareLayout.setOnClickListener(this);
		mColorLayout.setOnClickListener(this);
		mAddCartBn.setOnClickListener(this);
		mReturnPolicyDetailTxt.setOnClickListener(this);
		mSizeBn.setOnClickListener(this);
		mCustomerBn.setOnClickListener(this);

		mFacebookShareButton.setOnClickListener(this);
		mTwitterShareButton.setOnClickListener(this);
		mShare_cancelButton.setOnClickListener(this);
		mBigImage.setOnClickListener(this);
		mAddCartCancelButton.setOnClickListener(this);
		mBuyBn.setOnClickListener(this);
		mPlusBn.setOnClickListener(this);
		mMinusBn.setOnClickListener(this);
		mFavorIv.setOnClickListener(this);
		mNoFavorIv.setOnClickListener(this);
		mWriteReviewLayout.setOnClickListener(this);

		final GoodsDetailScrollListener lookbookPager = new GoodsDetailScrollListener(GoodsDetailActivity.this);
		// Every touch on the detail scroll view asks the pager's parents not to intercept, then
		// lets the lookbook pager decide whether the event is consumed.
		mDetailScroll.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mImagePager.requestDisallowInterceptTouchEvent(true);
				// the lookbook's next page loads when the finger lifts at the bottom
				return lookbookPager.onTouch(v, event);
			}
		});
		mRequestFailFrame
				.setOnClickListener(new LoadMoreClickListener(GoodsDetailActivity.this));
		mShowListView
				.setOnItemClickListener(new LookbookItemSelectListener(GoodsDetailActivity.this));

		mColorLv.setOnItemClickListener(new ColorOptionItemListener(
				GoodsDetailActivity.this));
		mQuantityEdit
				.addTextChangedListener(new QuantityTextWatcher(GoodsDetailActivity.this));
		mSizeGv.setOnItemClickListener(new OptionItemClickListener(
				GoodsDetailActivity.this));
		mColorPopup.setOnDismissListener(new PopupDismissListener(GoodsDetailActivity.this));
	}

	// With a network, sends the detail request, marks it pending and shows a progress dialog that
	// stays up until the lookbook reply or an error dismisses it; without one, shows a no-network
	// confirm dialog.
	final void loadData() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			Log.e("TAG", "goodId = "+mGoodId);
			ShopApi.getProductInfo(mGoodId, this, mProductDetailTag);
			mRequestIsPending = true;
			ProgressDialogHelper.getInstance().show(context,
					new GoodsDetailRequestCancelListener(GoodsDetailActivity.this));
		} else {
			ToastUtil.showConfirmDialog(context,R.string.request_no_network_msg, new FinishOnClickListener(GoodsDetailActivity.this),
					new FinishOnCancelListener(GoodsDetailActivity.this));
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onSuccess(String tag, Object result) {
		if (tag.equals(mProductDetailTag)) {
			// Detail branch: stores the ids, name, URL, comment figures and prices used by later
			// clicks and requests, then fills each section.
			Product_Detail_Dao mDaoPageDatas = (Product_Detail_Dao) result;
			if (mDaoPageDatas != null) {
				mGoodsName = mDaoPageDatas.goods_name;
				mImageUrl = mDaoPageDatas.image;
				mGoodId = mDaoPageDatas.goods_id;
				mGoodsSn = mDaoPageDatas.goods_sn;
				mProductUrl = mDaoPageDatas.url;
				// 评论
				mCommentNum = mDaoPageDatas.comment.comment_num;
				mCommentPoint = mDaoPageDatas.comment_point.comment_point;
				mCommentRank = mDaoPageDatas.comment.comment_rank;
				mGoodPrice = mDaoPageDatas.good_price;
				// 获取Lookbook
				mPage = 1;
				// The lookbook is requested before the rest of the detail is drawn, and its reply
				// dismisses the progress dialog.
				ShopApi.getLookbookGallery(mGoodsSn, ScreenUtil.getScreenSize(context).x
						/ COLUMN_COUNT, mPageSize, mPage, this,
						this.mLookPartListTag);
				// stock
				if (mDaoPageDatas.stock.equals("0")
						|| mDaoPageDatas.is_on_sale.equals("0")) {

					mAddCartBn.setVisibility(ViewGroup.GONE);
					mOutOfStockLayout.setVisibility(ViewGroup.VISIBLE);

				} else {
					// another colour may have hidden them
					mAddCartBn.setVisibility(ViewGroup.VISIBLE);
					mOutOfStockLayout.setVisibility(ViewGroup.GONE);
				}
				// title
				if (!TextUtils.isEmpty(mDaoPageDatas.goods_name)) {
					mTitleBar.setTitle(mDaoPageDatas.goods_name);
				}
				// gallery
				if (mDaoPageDatas.gallery != null) {
					loadGallery(mDaoPageDatas);
				}
				// price
				if (mDaoPageDatas.good_price != null) {
					showPrices(mDaoPageDatas);
				}
				// attributes
				showDetails(mDaoPageDatas);
				showSizes(mDaoPageDatas);
				// 功能：添加到最近浏览列表中
				RecentlyViewGoods rvg = RecentlyViewGoods.getRecentlyViewGoods(
						mDaoPageDatas.goods_id, mDaoPageDatas.goods_name,
						mDaoPageDatas.good_price == null ? null : mDaoPageDatas.good_price.shop_price_symbol,
						null,
						mDaoPageDatas.good_price == null ? null : mDaoPageDatas.good_price.unit_price_symbol,
						this.getResources().getString(
								R.string.search_text_sale),
						mDaoPageDatas.image, mDaoPageDatas.is_pre_sale);
				RecentlyViewGoods.add(context, rvg);

				AnalyticsScreens.trackScreen("product Details+sku"
						+ mDaoPageDatas.goods_sn);
				// 获取分享状态
				if (!MyApp.getInstance().isLoggedOut()) {
					ShopApi.getShareState(mGoodId, this,
							this.mShareStateTag);
				}
			}
		} else if (tag.equals(mLookPartListTag)) {
			// Lookbook branch: ends the pending state and closes the progress dialog opened by
			// loadData.
			mRequestIsPending = false;
			ProgressDialogHelper.getInstance().dismissIfShowing(context);
			Lookbook_Dao mLookBookDao = (Lookbook_Dao) result;
			mLookbookSize = mLookBookDao.item_cates.size();
			if (mLookbookSize != 0) {
				LogUtil.logInfo("123","show lookbook list");
				mLookbookLayout.setVisibility(View.VISIBLE);
				// The first page sets the items and attaches the adapter; later pages add to the
				// list and notify the adapter.
				if (mPage == 1) {
					mLookbookList = mLookBookDao.item_cates;
					mWaterfallAdapter.setItems(mLookbookList);
					mShowListView.setAdapter(mWaterfallAdapter);
					mRequestFailFrame.setVisibility(ViewGroup.GONE);
				} else {
					mLookbookList.addAll(mLookBookDao.item_cates);
					mWaterfallAdapter.notifyDataSetChanged();
				}

				// A page of 20 keeps the footer visible for another page; e.g. a page of 12 hides
				// it.
				if (mLookBookDao.item_cates.size() < mPageSize) {

					mLoadingFootView.setVisibility(View.INVISIBLE);
				} else {

					mLoadingFootView.setVisibility(View.VISIBLE);
				}
				// The list height is fixed to the taller column from calculateListHeight so all
				// items are laid out at full height.
				LayoutParams lp = mShowListView.getLayoutParams();
				lp.height = (int) calculateListHeight(mLookbookList);

				mShowListView.setLayoutParams(lp);
				LogUtil.logInfo("123",
						mShowListView.getMeasuredHeight() + "");
			} else {
				// An empty first page hides the whole lookbook section; an empty later page only
				// hides the footer.
				if (mPage == 1) {
					mLookbookLayout.setVisibility(View.GONE);
				} else {
					mLoadingFootView.setVisibility(View.INVISIBLE);
				}
			}

		} else if (tag.equals(mShareStateTag)) {
			// With no share_date nothing changes; an unused share shows the share price and
			// prompt, a used one hides the prompt and marks mRewarded.
			Share_State_Dao mShareStateDao = (Share_State_Dao) result;
			// 根据是否分享来处理显示内容
			if (mShareStateDao.share_date != null) {
				if (mShareStateDao.is_used.equals("0")) {
					// 已分享,未使用
					mNowPriceTxt.setText(mGoodPrice.share_price_symbol);
					// mGoodPrice is read here, so this branch relies on the detail reply having
					// set it.
					mDiscountMSg.setText("-" + mGoodPrice.share_discount);
					mSharePromptTxt
							.setText(StringUtils
									.highlightWord(
											String.format(
													this.getResources()
															.getString(
																	R.string.goods_detail_text_after_share_prompt),
													mShareStateDao.promotion_share_discount
															+ "%",
													DateUtil.formatDate(mShareStateDao.date)),
											mShareStateDao.promotion_share_discount
													+ "%"));
				} else {
					// 已分享、已使用
					mSharePromptTxt.setVisibility(ViewGroup.GONE);
					// Changes which background the share button gets on its next click.
					mRewarded = true;
					mShareLayout.setBackgroundResource(R.drawable.product_detail_bn_bg_save_default);
				}
			}
		} else if (tag.equals(mAddWishTag)) {
			// 收藏商品
			showSavedState();
		} else if (tag.equals(mShareDiscountTag)) {
			// Follows a successful tweet or Facebook share: asks for the wallet count, then shows
			// the share price and the promotion prompt.
			ShareDiscount_Dao mShareDiscountDao = (ShareDiscount_Dao) result;
			// 在线查询下个人钱包数量
			ShopApi.getShareNums(this,mShareNumsTag);
			mNowPriceTxt.setText(mGoodPrice.share_price_symbol);
			mDiscountMSg.setText("-" + mGoodPrice.share_discount);
			mSharePromptTxt
					.setText(StringUtils
							.highlightWord(
									String.format(
											this.getResources()
													.getString(
															R.string.goods_detail_text_after_share_prompt),
											mShareDiscountDao.promotion_share_discount
													+ "%",
											DateUtil.formatDate(mShareDiscountDao.date)),
									mShareDiscountDao.promotion_share_discount
											+ "%"));
			ToastUtil.showToast(context,R.string.share_success);
		} else if (tag.equals(mAddCartTag)) {
			ProgressDialogHelper.getInstance().dismissIfShowing(context);
			Cart_Goods_Add_Dao dao = (Cart_Goods_Add_Dao) result;
			// The cart reply's token is stored in the shared request headers for later requests.
			CommonHeaders.token = dao.token;
			Log.e("TAG", "添加购物车返回token");
			if (mAddCartDialog != null) {
				mAddCartDialog.dismiss();
			}
			// The dialog is dismissed before the image flies to the cart, and the cart count is
			// stored as a string.
			playAddCartAnimation();
			MyApp.getInstance().setCartNum(dao.num + "");

		} else if (tag.equals(mShareNumsTag)) {
			ProgressDialogHelper.getInstance().dismissIfShowing(context);
			Share_Nums_Dao mShareNumsDao = (Share_Nums_Dao) result;
			// 获得数量后：发送广播给我的账户，更新数量
			Intent incomingIntent = new Intent(
					"com.briteza.action.updatewalletnum");
			incomingIntent.putExtra("walletNum", mShareNumsDao.num);
			sendBroadcast(incomingIntent);
		} else if (tag.equals(mSubmitLikeTag)) {
			// Only the icon changes on success; the vote buttons stay unclickable after onClick
			// disabled them.
			mFavorIv.setImageResource(R.drawable.product_detail_bn_favor_click_bg);
			ToastUtil.showToast(context,
					R.string.goods_detail_dialog_favour_success);
		} else if (tag.equals(mSubmitDisLikeTag)) {
			mNoFavorIv.setImageResource(R.drawable.product_detail_bn_no_favor_click_bg);
			ToastUtil.showToast(context,
					R.string.goods_detail_dialog_favour_success);
		}
	}

	@Override
	public void onError(String tag, int dataCode, String message, Object result) {
		mRequestIsPending = false;
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (tag.equals(mProductDetailTag)) {
			// A failed detail load shows the server message in a confirm dialog.
			ToastUtil.showConfirmDialog(context,message,new FinishOnConfirmListener(GoodsDetailActivity.this),
					new FinishOnDismissCancelListener(GoodsDetailActivity.this));
		} else if (tag.equals(mLookPartListTag)) {
			// A failed later page steps mPage back and shows the retry frame; a failed first page
			// hides the list.
			if (mPage > 1) {
				mPage--;
				mRequestFailFrame.setVisibility(View.VISIBLE);
			} else {
				mShowListView.setVisibility(View.GONE);
			}

			ToastUtil.showToast(context,message);

		} else if (tag.equals(mShareStateTag)) {
			// 状态获取失败
		} else if (tag.equals(mAddWishTag)) {
			// 收藏失败
			if (dataCode == 11) {

				// 11 表示已经收藏
				showSavedState();
			} else {

				ToastUtil.showToast(context,message);
			}
		} else if (tag.equals(mShareDiscountTag)) {
			ToastUtil.showToast(context,message);
		} else if (tag.equals(mAddCartTag)) {
			ToastUtil.showToast(context,message);
		} else if (tag.equals(mShareNumsTag)) {
			ToastUtil.showToast(context,message);
		} else if (tag.equals(mSubmitLikeTag)) {
			// Re-enables both vote buttons so the user can try again.
			setFavorClickable(true);
			ToastUtil.showToast(context,message);
		} else if (tag.equals(mSubmitDisLikeTag)) {
			setFavorClickable(true);
			ToastUtil.showToast(context,message);
		}
	}

	// Replaces the progress bar with a non-clickable save button showing the saved text and icon.
	private void showSavedState() {
		mSaveProgress.setVisibility(ViewGroup.GONE);
		mSaveLayout.setVisibility(ViewGroup.VISIBLE);
		mSaveLayout.setClickable(false);
		// 显示保存后的状态：1、TextView变为SAVED样式,2、图片变为不可点击图片
		mSaveBn.setText(R.string.strings_comm_saved);
		Drawable mSavedTxtDraw = this.getResources().getDrawable(
				R.drawable.product_detail_bn_save_success);
		// 调用此方法使得Drawable可以显示,否则看不到图片
		mSavedTxtDraw.setBounds(0, 0, mSavedTxtDraw.getMinimumWidth(),
				mSavedTxtDraw.getMinimumHeight());
		mSaveBn.setCompoundDrawables(mSavedTxtDraw, null, null, null);
	}

	// share
	private UiLifecycleHelper lifecycleHelper;
	private final String mFacebookKey = "facebook";
	private Button mAddCartCancelButton;
	private TextView mSharePromptTxt;
	View mAddCartPopupView;
	private FrameLayout mBigImage;
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.agd_bn_add_cart:
			// init dialog
			mQuantityEdit.setText("1");
			mCartSizeAdapter.setSelectedPosition(-1);
			mCartSizeAdapter.notifyDataSetChanged();
			mSelectedSizeKey = null;
			mMinusBn.setBackgroundResource(R.drawable.cart_minus_bn_bg_disable);
			mAddCartDialog = ToastUtil.showDialog(context,
					mAddCartPopupView, null, true);
			mAddCartDialog
					.setOnDismissListener(new AddCartViewRemoveDismissListener(
							GoodsDetailActivity.this));
			break;
		case R.id.agd_rl_color:
			// The arrow stays hidden while the popup shows 3 px right of the colour swatch.
			mDownArrow.setVisibility(ViewGroup.GONE);
			mColorPopup.showAsDropDown(mColorNiv, 3, 0);
			break;
		case R.id.agd_rl_save:
			// 保存（收藏）
			if (NetworkUtils.isNetworkAvailable(context)) {

				if (!MyApp.getInstance().isLoggedOut()) {
					// The progress bar stands in for the save button until the reply arrives.
					mSaveProgress.setVisibility(ViewGroup.VISIBLE);
					mSaveLayout.setVisibility(ViewGroup.GONE);
					ShopApi.addToWishlist(mGoodId, this, mAddWishTag);
				} else {
					startActivity(new Intent(context, LoginActivity.class));
				}
			} else {

				ToastUtil.showToast(context,R.string.request_no_network_msg);
			}
			break;
		case R.id.agd_rl_share:
			// Sharing needs a login; the share button's background depends on whether a share
			// reward was already used.
			if (!MyApp.getInstance().isLoggedOut()) {
				this.mShareDialog = ToastUtil
						.showDialog(context, mSharePopupView);
				this.mShareDialog
						.setOnDismissListener(new ShareButtonRestoreDismissListener(
								GoodsDetailActivity.this));
				if (mRewarded) {
					mShareLayout
							.setBackgroundResource(R.drawable.product_detail_bn_bg_save_press);
				} else {

					mShareLayout
							.setBackgroundResource(R.drawable.product_detail_bn_bg_share_success);
				}
			} else {

				startActivity(new Intent(context, LoginActivity.class));
			}
			break;

		case R.id.agd_tv_return_policy_details:
			// 跳转到 Return Policy 界面
			startActivity(new Intent(context, ReturnPolicyActivity.class));
			break;
		case R.id.agd_bn_size:
			// 此处跳到Size界面
			if (TextUtils.isEmpty(mSizeColorUrl)) {
				// Returns from onClick without opening anything when the detail gave no size URL.
				return;
			}
			Intent sizeIntent = new Intent(context,
					DetailWebViewActivity.class);
			sizeIntent.putExtra(mWebviewUrlKey, mSizeColorUrl);
			// The title extra is the string resource id, an int, not the text.
			sizeIntent.putExtra(mWebviewTitleKey,
					R.string.pre_order_detail_button_size);
			this.startActivity(sizeIntent);
			break;
		case R.id.agd_bn_customer:
			// 此处跳到Review界面
			Intent cutomerIntent = new Intent(context, ReviewsActivity.class);
			cutomerIntent.putExtra(mGoodIdKey, mGoodId);
			cutomerIntent.putExtra(mCommentNumKey, mCommentNum);
			cutomerIntent.putExtra("commentRank", mCommentRank);
			cutomerIntent.putExtra("commentPoint", mCommentPoint);
			this.startActivity(cutomerIntent);
			break;
		case R.id.agd_ll_write_review:
			if (!MyApp.getInstance().isLoggedOut()) {

				Intent mIntent = new Intent(context, WriteReviewActivity.class);
				mIntent.putExtra("commentPoint", mCommentPoint);
				mIntent.putExtra("goodId", mGoodId);
				this.startActivity(mIntent);
			} else {

				startActivity(new Intent(context, LoginActivity.class));
			}
			break;
		case R.id.agd_fl_big_img:
			hideBigImage();
			break;
		case R.id.icr_bn_favor:
			// 积极点赞
			ShopApi.likeComment(mCommentId, "1", this, mSubmitLikeTag);
			setFavorClickable(false);
			break;
		case R.id.icr_bn_no_favor:
			// 消极取消
			ShopApi.likeComment(mCommentId, "0", this, mSubmitDisLikeTag);
			setFavorClickable(false);
			break;
		case R.id.pgdac_bn_cannel:
			if (mAddCartDialog != null) {
				mAddCartDialog.dismiss();
			}
			break;
		case R.id.pgdac_bn_buy:
			// Three cases: visible sizes with a selection send the size value, a hidden size
			// section sends no size, visible sizes without a selection show a toast.
			if (!TextUtils.isEmpty(mSelectedSizeKey)
					&& mSizeLayout.getVisibility() == View.VISIBLE) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					ProgressDialogHelper.getInstance().show(context);
					hideKeyboard();
					Map<String, String> map = new HashMap<String, String>();

					map.put("goods_id", mGoodId);
					// An empty quantity field is sent as 1.
					if (TextUtils.isEmpty(mQuantityEdit.getText().toString())) {
						map.put("quantity", 1 + "");
					} else {

						map.put("quantity", mQuantityEdit.getText().toString());
					}
					// The chosen key is mapped to its value under the option's parameter name,
					// e.g. key "M" becomes whatever value mSizeValueMap holds for "M".
					map.put(mSizeParamName, mSizeValueMap.get(mSelectedSizeKey));
					ShopApi.addCartGoods(map, this, mAddCartTag);
				} else {

					ToastUtil.showToast(context,R.string.request_no_network_msg);
				}
			} else if (mSizeLayout.getVisibility() == View.GONE) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					ProgressDialogHelper.getInstance().show(context);
					hideKeyboard();
					Map<String, String> map = new HashMap<String, String>();
					map.put("goods_id", mGoodId);
					if (TextUtils.isEmpty(mQuantityEdit.getText().toString())) {
						map.put("quantity", 1 + "");
					} else {

						map.put("quantity", mQuantityEdit.getText().toString());
					}
					ShopApi.addCartGoods(map, this, mAddCartTag);
				} else {

					ToastUtil.showToast(context,R.string.request_no_network_msg);
				}
			} else {

				ToastUtil.showToast(context,R.string.goods_deatil_add_cart_no_size);
			}
			break;
		case R.id.pgds_bn_facebook_share:
			// The share dialog is closed before the Facebook feed dialog opens.
			if (mShareDialog != null) {
				mShareDialog.dismiss();
			}
			shareToFacebook();
			break;
		case R.id.pgds_bn_twitter_share:
			if (mShareDialog != null) {
				mShareDialog.dismiss();
			}
			// Starts Twitter authorization or opens the tweet dialog, depending on the session.
			shareToTwitter();
			break;
		case R.id.pgds_bn_cannel:
			if (mShareDialog != null) {
				mShareDialog.dismiss();
			}
			break;
		case R.id.wab_bn_left:
			finish();
			break;
		case R.id.wgcn_bn_minus:
			// Reads the quantity field and writes back one less, e.g. 3 becomes 2.
			int editValue = Integer
					.parseInt(mQuantityEdit.getText().toString()) - 1;
			mQuantityEdit.setText(editValue + "");
			break;
		case R.id.wgcn_bn_plus:
			// Reads the quantity field and writes back one more, e.g. 3 becomes 4.
			int editValue2 = Integer
					.parseInt(mQuantityEdit.getText().toString()) + 1;
			mQuantityEdit.setText(editValue2 + "");
			break;
		}
	}

	// Toggles both vote buttons together so only one vote request is sent at a time.
	private void setFavorClickable(Boolean available) {
		mFavorIv.setClickable(available);
		mNoFavorIv.setClickable(available);
	}

	// color params
	List<List<String>> mColorsList;
	AlertDialog twitterShareDialog;
	private String mSizeParamName;

	// Builds one pager page per gallery image and fills the colour picker from related_goods.
	@SuppressWarnings("deprecation")
	void loadGallery(Product_Detail_Dao dao) {
		// send data to gallery
		List<Gallery_Product_Detail> details = dao.gallery;
		List<View> views = new ArrayList<View>();
		// Every page's click listener gets this same array, which is fully filled by the end of
		// the loop, before any click can happen.
		String bigImages[] = new String[details.size()];
		for (int x = 0; x < details.size(); x++) {
			NetworkImageView niv = new NetworkImageView(context);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			niv.setLayoutParams(lp);
			niv.setScaleType(ScaleType.FIT_CENTER);
			views.add(niv);
			// make big imgs
			bigImages[x] = details.get(x).big_image;
			ImageLoaderHelper.loadNetworkImage(details.get(x).big_image,
					niv);
			// add click listener
			niv.setOnClickListener(new GoodsImageClickTransitionListener(GoodsDetailActivity.this ,bigImages,x));
		}
		// The page views are handed to the pager adapter.
		mImagePager.setAdapter(new GoodsImagePagerAdapter(
				GoodsDetailActivity.this, views));
		// make first img
		if (!details.isEmpty()) {
			// The first image is also loaded into the frame that playAddCartAnimation flies to the
			// cart.
			ImageLoaderHelper.loadNetworkImage(details.get(0).big_image,
					mFirstImageNiv);
		}

		// set point nums
		mPageControl.removeAllViews();
		// The page dots are rebuilt to match the gallery size and follow page changes.
		mPageControl.setPageCount(views.size());
		mImagePager.setOnPageChangeListener(mPageControl);

		// 显示color popupwindow
		if (dao.related_goods.size() > 1) {
			mColorSectionLayout.setVisibility(View.VISIBLE);
			mColorsList.clear();
			for (int i = 0; i < dao.related_goods.size(); i++) {
				// The current product's image goes on the swatch and the others fill the popup,
				// e.g. 3 related goods give 2 entries.
				if (dao.related_goods.get(i).get(2).equals(mGoodId)) {
					// 当前商品显示到主页面，其他颜色加入列表
					ImageLoaderHelper.loadNetworkImage(
							dao.related_goods.get(i).get(1), mColorNiv);
				} else {
					mColorsList.add(dao.related_goods.get(i));
				}

			}
			mGoodsColorSelectAdapter.setColors(mColorsList);
			mColorLv.setAdapter(mGoodsColorSelectAdapter);
		}
	}

	// The unit price is the current price and the shop price is struck through next to it.
	void showPrices(Product_Detail_Dao dao) {
		Good_Price_Product_Detail price = dao.good_price;
		mNowPriceTxt.setText(price.unit_price_symbol);
		mOldPriceTxt.setText(price.shop_price_symbol);
		// Sets the paint flags to strike-through and anti-alias together.
		mOldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		mDiscountMSg.setText("-" + price.final_discount);
		// The same "3%" literal is the format argument and the highlighted word.
		mSharePromptTxt.setText(StringUtils.highlightWord(
				String.format(
						this.getResources().getString(
								R.string.goods_detail_text_share_prompt),
						"3%"), "3%"));
	}

	// Fills the one-day shipping flag, attribute list, shipping and return text, size URL and the
	// first review.
	private void showDetails(Product_Detail_Dao dao) {

		// ship in one day
		if (!TextUtils.isEmpty(dao.is_stock_enough)) {
			// "0" hides the one-day row and any other non-empty value shows it; an empty value
			// leaves it as it is.
			if (dao.is_stock_enough.equals("0")) {
				mShipOneDayLayout.setVisibility(View.GONE);
			} else {
				mShipOneDayLayout.setVisibility(View.VISIBLE);
			}
		}

		if (dao.attrs != null && dao.goods_sn != null) {
			Map<String, String> params = dao.attrs;
			// SKU is written into the reply's own attrs map so it appears as one more attribute
			// row.
			params.put("SKU", dao.goods_sn);
			DescriptionAdapter adapter = new DescriptionAdapter(context);
			adapter.setMap(params);
			mDescriptionLv.setMeasure(true);
			mDescriptionLv.setAdapter(adapter);

		}
		if (dao.shipping_detail != null) {
			// ship
			Shipping_Detail_Product_Detail mShipping = dao.shipping_detail;
			mStandardShippingTxt.setText(mShipping.standard_shipping);
			mExpressShippingTxt.setText(mShipping.express_shipping);
			// A return_policy of "1" shows the permitted text and any other value the forbidden
			// text.
			if (mShipping.return_policy.equals("1")) {
				mReturnPolicyTxt
						.setText(R.string.goods_detail_text_return_public_permit);
			} else {

				mReturnPolicyTxt
						.setText(R.string.goods_detail_text_return_public_forbid);
			}
		}
		mSizeColorUrl = dao.size_color;
		if (dao.first_comment != null) {
			mReviewsLayout.setVisibility(ViewGroup.VISIBLE);
			mFirstCustomerLayout.setVisibility(ViewGroup.VISIBLE);
			// Any exception while filling the review is logged and leaves the row partly filled.
			try {
				// first
				CommentCategory_Item comment = dao.first_comment;
				mCommentId = comment.comment.comment_id;

				mStarsIv.setImageResource(StringUtils
						.getReviewStarsDrawable(comment.comment.comment_rank));
				mCommentNameTxt.setText(StringUtils.getFormattedString(
						context, R.string.reviews_list_name,
						comment.comment.user_name, ""));
				mCommentTxt.setText(comment.comment.content);
				mCommentDateTxt.setText(DateUtil
						.formatDate(comment.comment.add_time));
				// An order_goods_id longer than one character shows the verified badge.
				if (comment.comment.order_goods_id.length() > 1) {
					mVerifiedTxt.setVisibility(View.VISIBLE);
				} else {

					mVerifiedTxt.setVisibility(View.GONE);
				}
				// show comment size
				if (!TextUtils.isEmpty(comment.size)) {
					mCommentSizeTxt.setVisibility(View.VISIBLE);
					mCommentSizeTxt.setText(comment.size);
				} else {
					mCommentSizeTxt.setVisibility(View.GONE);
				}
				if (comment.comment_size != null) {
					mCommentDescriptionGv.setVisibility(View.VISIBLE);
					// A new list per load; weight, height, bust, waist, hips and fit are added in
					// that order, skipping empty fields.
					mCommentSizes = new ArrayList<String>();
					if (!TextUtils.isEmpty(comment.comment_size.member_weight)) {
						mCommentSizes
								.add(StringUtils
										.getFormattedString(
												context,
												R.string.goods_detail_text_comment_weight,
												comment.comment_size.member_weight,
												""));
					}
					if (!TextUtils.isEmpty(comment.comment_size.member_height)) {
						mCommentSizes
								.add(StringUtils
										.getFormattedString(
												context,
												R.string.goods_detail_text_comment_height,
												comment.comment_size.member_height,
												""));
					}
					if (!TextUtils
							.isEmpty(comment.comment_size.member_bust)) {
						mCommentSizes
								.add(StringUtils
										.getFormattedString(
												context,
												R.string.goods_detail_text_comment_bust_size,
												comment.comment_size.member_bust,
												""));
					}
					if (!TextUtils
							.isEmpty(comment.comment_size.member_waist)) {
						mCommentSizes
								.add(StringUtils
										.getFormattedString(
												context,
												R.string.goods_detail_text_comment_waist,
												comment.comment_size.member_waist,
												""));
					}
					if (!TextUtils.isEmpty(comment.comment_size.member_hips)) {
						mCommentSizes
								.add(StringUtils
										.getFormattedString(
												context,
												R.string.goods_detail_text_comment_hips,
												comment.comment_size.member_hips,
												""));
					}
					if (!TextUtils
							.isEmpty(comment.comment_size.member_overall_fit)) {
						// Fit codes "1", "2" and "3" pick the true-to-size, large and small texts;
						// any other code adds nothing.
						if (comment.comment_size.member_overall_fit
								.equals("1")) {
							mCommentSizes
									.add(StringUtils
											.getFormattedString(
													context,
													R.string.goods_detail_text_comment_fit,
													context.getResources()
															.getString(
																	R.string.goods_detail_text_comment_fit_true),
													""));
						} else if (comment.comment_size.member_overall_fit
								.equals("2")) {
							mCommentSizes
									.add(StringUtils
											.getFormattedString(
													context,
													R.string.goods_detail_text_comment_fit,
													context.getResources()
															.getString(
																	R.string.goods_detail_text_comment_fit_large),
													""));
						} else if (comment.comment_size.member_overall_fit
								.equals("3")) {
							mCommentSizes
									.add(StringUtils
											.getFormattedString(
													context,
													R.string.goods_detail_text_comment_fit,
													context.getResources()
															.getString(
																	R.string.goods_detail_text_comment_fit_small),
													""));
						}
					}

					ArrayAdapter<String> commentParams = new ArrayAdapter<String>(
							context,
							R.layout.item_review_description_adapter,
							mCommentSizes);
					mCommentDescriptionGv.setAdapter(commentParams);
				} else {
					mCommentDescriptionGv.setVisibility(View.GONE);
				}
				// add comment img
				final String[] commentImgs = new String[comment.comment_image
						.size()];
				if (comment.comment_image.size() > 0) {
					// Old thumbnails are removed so a reload doesn't duplicate them.
					mCommentImageLayout.removeAllViews();
					mCommentImageLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < comment.comment_image.size(); i++) {
						NetworkImageView niv = new NetworkImageView(context);
						// Each thumbnail's height comes from the progress_dialog_height dimension,
						// with side padding from layout_border_gap.
						niv.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT, getResources()
										.getDimensionPixelSize(
												R.dimen.progress_dialog_height)));
						niv.setScaleType(ScaleType.FIT_CENTER);
						niv.setPadding(
								getResources().getDimensionPixelSize(
										R.dimen.layout_border_gap),
								0,
								getResources().getDimensionPixelSize(
										R.dimen.layout_border_gap), 0);
						mCommentImageLayout.addView(niv);
						// set img
						commentImgs[i] = comment.comment_image.get(i).member_image_original;
						ImageLoaderHelper
								.loadNetworkImage(
										comment.comment_image
												.get(i).member_image_middle,
										niv);
						niv.setOnClickListener(new GoodsImageClickListener(GoodsDetailActivity.this, commentImgs, i));
					}
				} else {
					mCommentImageLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 无Reviews
			mReviewsLayout.setVisibility(ViewGroup.GONE);
			mFirstCustomerLayout.setVisibility(ViewGroup.GONE);
		}
	}

	// Shows the size section again, then fills the grid from the detail's size options.
	private void showSizes(Product_Detail_Dao dao) {
		// shown again after a colour without sizes
		mSizeLayout.setVisibility(View.VISIBLE);
		if (dao.params != null && dao.params.size() > 0) {
			for (Map.Entry<String, Size_Product_Detail> entry : dao.params
					.entrySet()) {
				// An option is usable only with a key, value map and value_plus list; several
				// usable options leave the last one iterated in effect, and any unusable one hides
				// the section.
				if (!TextUtils.isEmpty(entry.getKey())
						&& entry.getValue() != null
						&& entry.getValue().value != null
						&& entry.getValue().value_plus != null) {
					mSizeTitleTxt.setText(entry.getKey());
					mOptionPriceKeys = entry.getValue().value_plus;
					mSizeParamName = entry.getValue().name;
					mSizeValueMap = entry.getValue().value;
					mCartSizeAdapter.setItems(mOptionPriceKeys);
					mSizeGv.setAdapter(mCartSizeAdapter);

					// One value gives one column, e.g. a single "One Size" fills the row; more
					// values use 3 columns.
					if (entry.getValue().value.size() == 1) {

						mSizeGv.setNumColumns(entry.getValue().value.size());
					} else {

						mSizeGv.setNumColumns(3);
					}
				} else {
					mSizeLayout.setVisibility(View.GONE);
				}
			}
		} else {
			mSizeLayout.setVisibility(View.GONE);
		}
	}

	// hide or show big image
	boolean mIsBigImageShowing = false;

	// Adds the image into the overlay and shows it. Back handling depends on mIsBigImageShowing,
	// which is cleared in hideBigImage and not set in this method.
	public void showBigImage(String url, View view, float dx, float dy) {
		NetworkImageView niv = new NetworkImageView(context);
		ImageLoaderHelper.loadNetworkImage(url, niv);
		mBigImage.addView(niv);
		mBigImage.setVisibility(View.VISIBLE);
	}

	// Removes every added image so the next showBigImage starts empty, and clears the flag
	// onKeyDown checks.
	public void hideBigImage() {
		mBigImage.removeAllViews();
		mBigImage.setVisibility(View.GONE);
		mIsBigImageShowing = false;
	}

	// add cart animation
	void playAddCartAnimation() {
		mFirstImageFrm.setVisibility(ViewGroup.VISIBLE);
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(1f, 0f, 1f, 0f);
		// Deltas are absolute pixels: e.g. a frame at left 0 and a cart at left 600 and 80 px wide
		// ends 640 px to the right.
		TranslateAnimation translate = new TranslateAnimation(
				mFirstImageFrm.getLeft(), mCartLayout.getLeft()
						+ mCartLayout.getWidth() / 2, mFirstImageFrm.getTop(),
				mCartLayout.getTop() + mCartLayout.getHeight() / 2);
		set.addAnimation(scale);
		set.addAnimation(translate);
		set.setDuration(500);

		mFirstImageFrm.startAnimation(set);
		set.setAnimationListener(new CartAnimationListener(GoodsDetailActivity.this));
	}

	boolean mRewarded = false;
	private final ThirdPartyAuth.AuthListener twitterListener = new GoodsDetailSocialCallback(this);

	// Closes the screen only while the detail or lookbook load is still outstanding.
	final void finishIfRequestPending() {
		if (this.mRequestIsPending) {
			// 已经有请求发出，关闭当前界面
			GoodsDetailActivity.this.finish();

		}
	}

	// Uses the quantity field's window token to hide the keyboard.
	void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mQuantityEdit.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// share
	public void shareToFacebook() {
		Bundle facebookParams = new Bundle();
		facebookParams.putString("link", mProductUrl);
		 WebDialog.FeedDialogBuilder builder = new
				 WebDialog.FeedDialogBuilder(this, getResources().getString(R.string.facebook_app_id), facebookParams)
				 .setOnCompleteListener(new FacebookShareCompleteListener(this));
		 builder.build().show();
	}

	// share activity lifeCycle 处理
	public void onResume() {
		super.onResume();
		lifecycleHelper.onResume();
	}

	public void onPause() {
		super.onPause();
		lifecycleHelper.onPause();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		lifecycleHelper.onSaveInstanceState(outState);
	}

	// Cancels requests under the product, lookbook, share state, wishlist, share discount, cart
	// and wallet-count tags.
	public void onDestroy() {
		super.onDestroy();
		lifecycleHelper.onDestroy();
		VolleyManager
				.cancelAll(this.mProductDetailTag);
		VolleyManager
				.cancelAll(this.mLookPartListTag);
		VolleyManager.cancelAll(this.mShareStateTag);
		VolleyManager.cancelAll(this.mAddWishTag);
		VolleyManager
				.cancelAll(this.mShareDiscountTag);
		VolleyManager.cancelAll(this.mAddCartTag);
		VolleyManager.cancelAll(this.mShareNumsTag);

	}

	// Twitter share
	ThirdPartyAuth twitterHelper;

	private void authorizeTwitter() {
		if (!twitterHelper.isAuthenticated()) {
			twitterHelper.startAuthorization();
		}
	}

	// Without a Twitter session this only starts authorization; the tweet dialog opens directly
	// only when already authenticated.
	private void shareToTwitter() {
		if (!twitterHelper.isAuthenticated()) {
			authorizeTwitter();
		} else {
			// 调用Twitter的发帖对话框
			showTwitterShareDialog();
		}
	}

	// Builds a full-size dialog with cancel and send buttons, the product image and a text field
	// for the tweet.
	final void showTwitterShareDialog() {
		View view = getLayoutInflater().inflate(
				R.layout.dialog_share_twitter, null);
		DF_MyTitleBar mt = (DF_MyTitleBar) view
				.findViewById(R.id.dst_tb_twitter_share_bar);
		mt.setLeftVisible(View.VISIBLE);
		mt.setLeftTxt(R.string.strings_comm_cancel);
		mt.setTitle(R.string.goods_detail_button_share);
		mt.setRightVisible(View.VISIBLE);
		mt.setRightTxt(R.string.strings_comm_send);
		NetworkImageView niv = (NetworkImageView) view
				.findViewById(R.id.dst_img_share_twitter);
		ImageLoaderHelper.loadNetworkImage(
				mImageUrl, niv);
		EditText editContext = (EditText) view
				.findViewById(R.id.dst_et_share_content);
		mt.leftButton.setOnClickListener(new DialogDismissClickListener(
				GoodsDetailActivity.this));
		// The send listener gets the text field and image view to build the tweet from.
		mt.rightButton.setOnClickListener(new TweetSubmitClickListener(
				GoodsDetailActivity.this, editContext, niv));
		twitterShareDialog = ToastUtil.showDialog(context, view,
				new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT), true);
	}

	// show waterFall list height: 两侧布局高度计算
	public double calculateListHeight(List<Lookbook_Item> list) {
		double colomnHeight_left = getResources().getDimensionPixelSize(
				R.dimen.pre_sell_list_order_num_width);
		double colomnHeight_right = getResources().getDimensionPixelSize(
				R.dimen.pre_sell_list_order_num_width);
		// 计算出新的高度来设定ListView 的高度
		double textHeight = mOldPriceTxt.getMeasuredHeight()
				+ getResources().getDimensionPixelSize(
						R.dimen.layout_border_large_gap);
		for (int i = 0; i < list.size(); i++) {
			if (colomnHeight_left <= colomnHeight_right) {

				colomnHeight_left += list.get(i).height + textHeight;
			} else {

				colomnHeight_right += list.get(i).height + textHeight;
			}
		}
		LogUtil.logInfo("123", "firstColomn" + colomnHeight_left
				+ "secondColomn" + colomnHeight_right + "list.size()"
				+ list.size());
		return colomnHeight_left >= colomnHeight_right ? colomnHeight_left
				: colomnHeight_right;
	}

	// Posts a tweet with the product image in the background; params[0] is the text and params[1]
	// an InputStream of the image.
	class ShareTweetTask extends AsyncTask<Object, Void, Boolean> {
		private boolean succeed = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 发送中
			ProgressDialogHelper.getInstance().show(context);
		}

		protected Boolean doInBackground(Object... params) {
			Log.d("Tweet Text", "> " + params[0]);
			String tweetText = (String) params[0];
			try {
				ConfigurationBuilder builder = new ConfigurationBuilder();
				builder.setOAuthConsumerKey(TwitterConfig.CONSUMER_KEY);
				builder.setOAuthConsumerSecret(TwitterConfig.CONSUMER_SECRET);

				// Access Token
				AccessToken accessToken = new TwitterSession(
						GoodsDetailActivity.this)
						.getAccessToken();
				// Access Token Secret
				String access_token = accessToken.getToken();
				String access_token_secret = accessToken.getTokenSecret();

				// A fresh token is built from the stored token's key and secret for the client.
				AccessToken newPostToken = new AccessToken(access_token,
						access_token_secret);
				Twitter twitter = new TwitterFactory(builder.build())
						.getInstance(newPostToken);

				// Update Status
				StatusUpdate statusUpdate = new StatusUpdate(tweetText + " "
						+ mProductUrl);
				InputStream is = (InputStream) params[1];
				// The image stream is attached as media named by the product image URL.
				statusUpdate.setMedia(mImageUrl, is);
				twitter4j.Status response = twitter.updateStatus(statusUpdate);

				Log.d("Status", "> " + response.getText());
				succeed = true;
			} catch (TwitterException e) {
				Log.d("Twitter Update Error", String.valueOf(e.getMessage()));
			} catch (Exception e) {
				Log.d("Twitter Update Error", String.valueOf(e.getMessage()));
			}

			return succeed;
		}

		protected void onPostExecute(Boolean result) {
			onTweetPosted(result);
		}

		/**
		 * A failed post shows a toast; a successful one requests the share discount, whose reply
		 * updates the prices.
		 */
		protected void onTweetPosted(Boolean result) {
			ProgressDialogHelper.getInstance().dismissIfShowing(context);
			if (result == false) {
				ToastUtil.showToast(context,R.string.share_fail);
			} else {

				ShopApi.getShareDiscount(mGoodId, "2", GoodsDetailActivity.this,
						mShareDiscountTag);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		if (((event.getKeyCode()) == KeyEvent.KEYCODE_BACK)
				&& ((event.getRepeatCount()) == 0)) {
			if (mIsBigImageShowing) {
				hideBigImage();
				onKeyDown = false;

			} else {

				onKeyDown = super.onKeyDown(keyCode, event);
			}

		} else {

			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the image browser with data moves the pager, without animation,
		// to the returned index, which defaults to 0.
		if (mImageBrowserRequestCode == requestCode && resultCode == RESULT_OK
				&& data != null) {
			int index = data.getIntExtra("index", 0);
			mImagePager.setCurrentItem(index, false);

		}
	}
}
