/*
 * Shows a pre-sale product. onCreate finds the views, inflates the add-to-cart popup, routes the
 * buttons to onClick and sends the detail request, whose answer comes back through onSuccess or
 * onError keyed by request tag. A detail response fills the title, gallery, price tiers,
 * countdown, attributes and size options and records the product as recently viewed, while a
 * response flagged sold out closes the page. The add-to-cart popup collects a size and quantity
 * and sends a cart request; on success it plays a fly-to-cart animation and updates the app's cart
 * count. requestPending ties the loading dialog's cancel to closing the page, and onDestroy
 * cancels both request tags and the countdown.
 */
package com.briteza.module.module_goods.goods_detail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.cart_manager.Cart_Goods_Add_Dao;
import com.briteza.api.model.goods_manager.goods_presell_detail.Presale_Product_Detail_Dao;
import com.briteza.api.model.goods_manager.goods_presell_detail.Presale_Product_Detail_Dao.Discount_Info_Presale_Product_Detail;
import com.briteza.api.model.goods_manager.goods_presell_detail.Presale_Product_Detail_Dao.Gallery_Presale_Product_Detail;
import com.briteza.api.model.goods_manager.goods_presell_detail.Presale_Product_Detail_Dao.Good_Price_Presale_Product_Detail;
import com.briteza.api.model.goods_manager.goods_presell_detail.Presale_Product_Detail_Dao.Size_Presale_Product_Detail;
import com.briteza.db.model.RecentlyViewGoods;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.CommonHeaders;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.ImageLoaderHelper;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.DateUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_CartFrameLayout;
import com.briteza.widget.DF_GridView;
import com.briteza.widget.DF_MyListView;
import com.briteza.widget.MyPageControlView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页(预售商品)
 *
 */
@SuppressLint("InflateParams")
public class PreGoodsDetailActivity extends BaseActivity implements View.OnClickListener, ResponseCallback{

	private DF_ActionBar actionBar;									// 顶部工具栏
	private ViewPager viewPager;									// 商品主图
	private MyPageControlView pageControl;							// 商品主图点控件

	private TextView nameText;										// 商品名称

	private TextView priceNowText;									// 商品单价(现价)
	private TextView priceOldText;									// 商品单价(原价)

	private TextView unitsOrderText;								// 订单数量
	private View lowBar, midBar, highBar;							// 1~3级价格bar的背景
	private TextView lowNumText, midNumText, highNumText;			// 1~3级价格的数量
	private TextView lowPriceText, midPriceText, highPriceText;		// 1~3级价格的价格

	private TextView timeLeftText;				    				// 剩余时间
	/**
	 * Created in bindProductInfo only when pre_sale_end is present, so it may still be null when
	 * onDestroy runs, which is why that method checks it.
	 */
	private PresaleCountDownTimer countDownTimer;					// 剩余时间计时器
	/**
	 * Seconds since the epoch, parsed from pre_sale_end, and compared with the current time
	 * divided by 1000.
	 */
	private long preSaleEndTime;									// 预售结束日期(时间戳)
	/**
	 * End time minus current time, in seconds; it is negative once the end time has passed.
	 */
	private long remainingSeconds = 0;								// 剩余的时间(秒)
	private TextView preOrderTimeText;								// 预售起始、结束日期
	private TextView shipsTimeText;									// 发货日期

	private Button addCartButton;									// "添加到购物车"按钮

	private DF_MyListView descriptionList;							// 商品属性列表
	private Button sizeButton;										// "尺码"按钮
	private Button guideButton;										// "指南"按钮
	private String sizeUrl;											// 尺码url
	private String guidelinesUrl;									// 指南url

	private DF_GridView sizeGridViw;								// 添加到购物车选择规格列表
	private TextView sizeTitleText;									// 尺寸
	View popupView;													// 弹出框中的视图
	private Button cancelButton;									// 取消按钮
	private Button buyButton;										// BUY按钮

	private DF_CartFrameLayout cartLayout;							// 购物车

	Button plusButton;												// 数量加号按钮
	Button minusButton;												// 数量减号按钮
	EditText numberEdit;											// 数据EditText
	/**
	 * Replaced by the usable size entry's value_plus list in bindSizeParams; these are the strings
	 * the grid adapter shows.
	 */
	List<String> valuePlusList;										// 选中的尺寸值(带首字)
	/**
	 * Keys are the size titles; when Buy is pressed, the value sent is the one stored under
	 * selectedSize.
	 */
	private Map<String, String> sizeValueMap;						// 尺寸标题：尺寸值
	/**
	 * Request parameter name under which the chosen size value is sent with the cart request.
	 */
	private String sizeParamName;									// 尺寸参数名(id)
	CartSizeAdapter sizeAdapter;									// "添加到购物车"中的规格适配器
	/**
	 * Reset to null each time the add-to-cart button is pressed; Buy sends nothing while it is
	 * empty and the size row is visible.
	 */
	String selectedSize;											// 在GRidView中选中的尺码
	/**
	 * Created on demand in onClick, and dismissed by the Cancel button and after a successful
	 * add-to-cart response.
	 */
	private AlertDialog cartDialog;									// "添加到购物车"选择的dialog
	/**
	 * Hidden by bindSizeParams when the product has no usable size parameter; its visibility
	 * decides whether Buy demands a size.
	 */
	private LinearLayout sizeLayout;								// 尺寸布局(用来控制是否隐藏)

	/**
	 * Intent extra key under which the opening screen passes the product id.
	 */
	private final String goodIdKey = "good_id";
	private String goodId;	   										// 商品id
	/**
	 * Each tag serves twice: as the Volley tag that onDestroy cancels, and as the flag onSuccess
	 * and onError compare to tell the detail and cart responses apart.
	 */
	private final String presaleRequestTag = "Request_presaleDetail";
	private final String addCartRequestTag = "Request_add_cart";
	/**
	 * Extra keys for the URL and title handed to DetailWebViewActivity.
	 */
	private final String urlKey = "url";
	private final String titleKey = "title";
	private NetworkImageView firstImage;		 					// 购物车动画的第一个图标
	FrameLayout firstImageLayout;
	/**
	 * One view per gallery entry, rebuilt in bindGallery before the pager adapter is set.
	 */
	ArrayList<NetworkImageView> galleryViews;						// 滑动商品的imageview

	Handler handler = new Handler();
	/**
	 * True from sending the detail request until either callback runs. RequestCancelListener
	 * closes the page only while it is set; the add-to-cart request never sets it.
	 */
	private boolean requestPending = false;      					// 网络请求是否加载中

	/**
	 * The order matters: initData uses views found by initViews and inflates the popup whose
	 * buttons bindListeners wires, and the request goes out last so its callback finds everything
	 * ready.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_goods_detail);

		initViews();
		initData();
		bindListeners();
		requestDetail();
	}

	/**
	 * Finds only views in the activity layout; the popup's views are found in initData once it is
	 * inflated.
	 */
	private void initViews(){
		actionBar = (DF_ActionBar) findViewById(R.id.apgd_ab_actionbar); 		
		viewPager = (ViewPager) findViewById(R.id.apgd_vp_img); 				
		pageControl = (MyPageControlView) findViewById(R.id.apgd_mpcv_point); 

		nameText = (TextView) findViewById(R.id.apgd_tv_name); 

		priceNowText = (TextView) findViewById(R.id.apgd_tv_now_price); 
		priceOldText = (TextView) findViewById(R.id.apgd_tv_old_price); 

		unitsOrderText = (TextView) findViewById(R.id.apgd_tv_units_order_num); 
		lowBar = findViewById(R.id.apgd_v_low); 
		midBar = findViewById(R.id.apgd_v_mid); 
		highBar = findViewById(R.id.apgd_v_high); 
		lowNumText = (TextView) findViewById(R.id.apgd_tv_low_num); 
		midNumText = (TextView) findViewById(R.id.apgd_tv_mid_num); 
		highNumText = (TextView) findViewById(R.id.apgd_tv_high_num); 
		lowPriceText = (TextView) findViewById(R.id.apgd_tv_low_price); 
		midPriceText = (TextView) findViewById(R.id.apgd_tv_mid_price); 
		highPriceText = (TextView) findViewById(R.id.apgd_tv_high_price); 

		timeLeftText = (TextView) findViewById(R.id.apgd_tv_time_left); 
		preOrderTimeText = (TextView) findViewById(R.id.apgd_tv_pre_order_time); 
		shipsTimeText = (TextView) findViewById(R.id.apgd_tv_ships_time); 

	
		addCartButton = (Button) findViewById(R.id.apgd_bn_add_cart); 

		descriptionList = (DF_MyListView) findViewById(R.id.apgd_lv_description); 
		sizeButton = (Button) findViewById(R.id.apgd_bn_size); 
		guideButton = (Button) findViewById(R.id.apgd_bn_guidelines); 
		
		firstImageLayout = (FrameLayout) findViewById(R.id.apgd_fl_first_img); 
		firstImage = (NetworkImageView) findViewById(R.id.apgd_niv_first_img); 

		cartLayout = (DF_CartFrameLayout) findViewById(R.id.apgd_cfl_cart); 

	}

	private void initData(){
		// 获取到上一个页面传过来的参数
		goodId = getIntent().getStringExtra(goodIdKey);   			

		// getStringExtra yields null when the extra is absent, and that null id is what
		// requestDetail uses.
		actionBar.init();
		// Empty defaults keep the size fields non-null even when bindSizeParams finds no usable
		// size entry.
		valuePlusList = new ArrayList<String>();
		sizeValueMap = new HashMap<String, String>();

		//实例化"添加到购物车"中的规格列表的Adapter
		sizeAdapter = new CartSizeAdapter(context);

		//初始化"添加到购物车"的视图
		popupView = LayoutInflater.from(context).inflate(R.layout.popwindow_goods_detail_add_cart, null);
		// These views belong to the inflated popup, not to the activity layout, so they are found
		// on popupView; bindListeners needs them set.
		cancelButton = (Button) popupView.findViewById(R.id.pgdac_bn_cannel);
		buyButton = (Button) popupView.findViewById(R.id.pgdac_bn_buy);
		sizeTitleText = (TextView) popupView.findViewById(R.id.pgdac_tv_size);
		sizeGridViw = (DF_GridView) popupView.findViewById(R.id.pgdac_gv_size);
		sizeGridViw.setMeasure(true);
		plusButton = (Button) popupView.findViewById(R.id.wgcn_bn_plus);
		minusButton = (Button) popupView.findViewById(R.id.wgcn_bn_minus);
		numberEdit = (EditText) popupView.findViewById(R.id.wgcn_et_num);
		sizeLayout = (LinearLayout) popupView.findViewById(R.id.pgdac_ll_size);

		// 获取焦点,置顶当前View
		viewPager.setFocusable(true);
		// Focus goes to the pager at the top, so the page does not open scrolled to some other
		// focusable child.
		viewPager.setFocusableInTouchMode(true);
		viewPager.requestFocus();

		//初始化购物车数量
		cartLayout.init();
	}

	/**
	 * 弹出框设置
	 * 
	 * @param mPopupWindow 弹出框
	 * @param outsideTouchable 是否响应点击框外事件
	 */
	void setupPopupWindow(PopupWindow mPopupWindow, boolean outsideTouchable) {
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable( true);
		mPopupWindow.setOutsideTouchable(outsideTouchable);
	}

	/**
	 * All eight buttons, including the popup's, share this activity's onClick, which switches on
	 * the view id; the quantity field and size grid get their own helper listeners.
	 */
	private void bindListeners() {
		actionBar.leftButton.setOnClickListener(this);

		addCartButton.setOnClickListener(this);

		sizeButton.setOnClickListener(this);
		guideButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);

		plusButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		// The watcher is built with this activity, so it can reach the package-visible quantity
		// views.
		numberEdit.addTextChangedListener( new PreQuantityTextWatcher(this) );

		sizeGridViw.setOnItemClickListener(new PreOptionItemClickListener(this));
	}

	private void requestDetail(){
		if(NetworkUtils.isNetworkAvailable(context)){
			Log.e("TAG", "goodId = " + goodId);
			// The result returns to onSuccess or onError with presaleRequestTag as the flag.
			ShopApi.getPreSaleDetail(goodId, this,presaleRequestTag);
			// Set once the request is sent and before the loading dialog shows, so cancelling that
			// dialog closes the page while the answer is still outstanding.
			requestPending = true;
			ProgressDialogHelper.getInstance().show(context, new RequestCancelListener(this));
		}
		else{
			// Offline, confirming or cancelling the dialog both close the page, because nothing
			// can be shown without the detail data.
			ToastUtil.showConfirmDialog(context, R.string.request_no_network_msg, new NoNetworkFinishClickListener(this), new NoNetworkFinishCancelListener(this));
		}
	}

	@Override
	public void onSuccess(String flag, Object data) {
		// Cleared for both request kinds before the flag is checked, and the loading dialog is
		// dismissed in every case.
		requestPending = false;
		ProgressDialogHelper.getInstance().dismissIfShowing(context);

		// data is cast by flag: the detail tag gives Presale_Product_Detail_Dao and the cart tag
		// gives Cart_Goods_Add_Dao. A null data or an unknown flag does nothing further.
		if (data != null && presaleRequestTag.equals(flag)) {
			Presale_Product_Detail_Dao productDao = (Presale_Product_Detail_Dao) data;							

			// The product counts as sold out only when both flags are "0"; the closing page binds
			// nothing.
			if ("0".equals(productDao.is_stock_enough) && "0".equals(productDao.is_on_sale)) {
				ToastUtil.showToast(context, R.string.pre_goods_detail_sold_out);
				finish();		
				return;
			}

			if (!TextUtils.isEmpty(productDao.goods_name)) {
				actionBar.setTitle(productDao.goods_name);
			}
			// bindGallery is called only when a gallery list came back.
			if (productDao.gallery != null) {
				bindGallery(productDao);
			}

			// bindProductInfo starts the countdown, bindAttributes sets the URLs the Size and
			// Guidelines buttons open, and bindSizeParams fills the popup's size grid.
			bindProductInfo(productDao);
			bindAttributes(productDao);
			bindSizeParams(productDao);

			// The recent-views record reads price symbols from good_price, so it is saved only
			// when prices came back; order_num is stored as text.
			if ( productDao.good_price != null) {
				RecentlyViewGoods recentlyViewGoods = 
						RecentlyViewGoods.getRecentlyViewGoods(
								productDao.goods_id,
								productDao.goods_name,
								productDao.good_price.shop_price_symbol,
								productDao.order_num + "",
								productDao.good_price.unit_price_symbol,
								getResources().getString(R.string.search_text_pre_order),
								productDao.image,
								productDao.is_pre_sale);

				RecentlyViewGoods.add(context, recentlyViewGoods);
			}

			//Analytics
			AnalyticsScreens.trackScreen("Presale Details"+ "+sku"+ productDao.goods_sn);	
		}
		else if(data != null && addCartRequestTag.equals(flag)){
			Cart_Goods_Add_Dao addCartDao = (Cart_Goods_Add_Dao) data;
			// The cart response carries a token that replaces the shared request header token used
			// by later calls.
			CommonHeaders.token = addCartDao.token;
			// cartDialog is null if the popup was never opened; otherwise the dialog closes before
			// the animation plays.
			if(cartDialog != null){
				cartDialog.dismiss();
			}

			// 添加到购物车的动画
			playAddCartAnimation();

			//刷新购物车tabIcon
			MyApp.getInstance().setCartNum(addCartDao.num + "");
		}
	}

	@Override
	public void onError(String flag, int errorType, String errorMsg, Object data) {
		requestPending = false;
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		// A failed detail request leaves nothing to show, so its dialog closes the page on confirm
		// or cancel; a failed cart request only shows the message and leaves the popup open.
		if(flag.equals(presaleRequestTag)){
			ToastUtil.showConfirmDialog(context, errorMsg, new RequestErrorFinishClickListener(this), new RequestErrorFinishCancelListener(this));
		}
		else if(flag.equals(addCartRequestTag)){
			ToastUtil.showToast(context, errorMsg);
		}
	}

	/**
	 * 商品属性（颜色、尺寸、材质等属性）
	 * 
	 * @param productDao 请求的数据类
	 */
	void bindAttributes(Presale_Product_Detail_Dao productDao) {
		// Attributes are listed only when both attrs and goods_sn exist, with the SKU added as one
		// more row in the adapter's map.
		if(productDao.attrs != null && productDao.goods_sn != null){
			// Adding "SKU" changes the response object's attrs map itself.
			productDao.attrs.put("SKU", productDao.goods_sn);

			DescriptionAdapter adapter = new DescriptionAdapter(context);
			adapter.setMap(productDao.attrs);
			descriptionList.setMeasure(true);
			descriptionList.setAdapter(adapter);
		}
		// size_color and guidelines are the URLs the Size and Guidelines buttons open; if either
		// is empty, onClick ignores that button.
		sizeUrl = productDao.size_color;
		guidelinesUrl = productDao.guidelines;
		//要先获取其他的URL后再拼接
		if (!TextUtils.isEmpty(guidelinesUrl)) {
			// goods_id is joined with '&' as one more query parameter; an empty or null URL is
			// left as it is, so the button stays inactive.
			guidelinesUrl += "&goods_id=" + productDao.goods_id;
		}
	}

	/**
	 * 展示商品部分信息
	 * 
	 * @param productDao 请求的数据对象
	 */
	void bindProductInfo(Presale_Product_Detail_Dao productDao) {
		// 名称
		if (productDao.goods_name != null) {
			nameText.setText(productDao.goods_name);
		}

		// 现价、原价
		Good_Price_Presale_Product_Detail price = productDao.good_price;
		// Both the current and the original price are shown as the server's preformatted symbol
		// strings.
		if (price != null) {
			priceNowText.setText(price.unit_price_symbol);
			priceOldText.setText(price.shop_price_symbol);
		}

		//1~3级价格的数量
		List<Discount_Info_Presale_Product_Detail> numList = null;
		// numList stays null without discount_info, and the tier block below is then skipped.
		if (productDao.discount_info != null) {
			numList = productDao.discount_info;
		}
		// setFlags replaces every paint flag, keeping only strike-through and anti-aliasing; it
		// runs even when no price came back.
		priceOldText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		// The code reads indexes 0, 1 and 2, so tiers are bound only when at least three are
		// present. The tier whose upper bound first covers order_num is shown in red. For
		// example, with bounds 100/500/1000 and 300 orders, the middle bar is red.
		if(numList != null && numList.size() > 2){
			if(productDao.order_num <= numList.get(0).discount_order_num){
				lowBar.setBackgroundColor(Color.RED);
				midBar.setBackgroundColor(context.getResources().getColor(R.color.pre_good_view_bg_price));
				highBar.setBackgroundColor(context.getResources().getColor(R.color.pre_good_view_bg_price));
			}
			else if(productDao.order_num <= numList.get(1).discount_order_num){
				midBar.setBackgroundColor(Color.RED);
				highBar.setBackgroundColor(context.getResources().getColor(R.color.pre_good_view_bg_price));
				lowBar.setBackgroundColor(context.getResources().getColor(R.color.pre_good_view_bg_price));
			}
			else {
				highBar.setBackgroundColor(Color.RED);
				lowBar.setBackgroundColor(context.getResources().getColor(R.color.pre_good_view_bg_price));
				midBar.setBackgroundColor(context.getResources().getColor(R.color.pre_good_view_bg_price));
			}

			// The format string gets two numbers per tier, the tier's lower order count and then
			// its upper order count.
			String numText = context.getResources().getString(R.string.pre_order_text_order);
			lowNumText.setText(String.format(
					numText, numList.get(0).last_discount_order_num, numList.get(0).discount_order_num) );
			midNumText.setText(String.format(
					numText, numList.get(1).last_discount_order_num, numList.get(1).discount_order_num) );
			highNumText.setText(String.format(
					numText, numList.get(2).last_discount_order_num, numList.get(2).discount_order_num) );
		}

		// 1~3级价格的价格
		List<String> pricesList = null;
		if (price != null && price.pre_sale != null) {
			pricesList = price.pre_sale;
		}
		// Tier prices are shown only when at least three pre_sale prices exist; any extra entries
		// are ignored.
		if (pricesList != null && pricesList.size() > 2) {
			lowPriceText.setText(pricesList.get(0)); 
			midPriceText.setText(pricesList.get(1)); 
			highPriceText.setText(pricesList.get(2)); 
		} 

		// 剩余时间
		if(productDao.pre_sale_end != null){
			// pre_sale_end must be a numeric string; anything else makes parseLong throw
			// NumberFormatException.
			preSaleEndTime = Long.parseLong(productDao.pre_sale_end);

			Date currentDate = new Date();											    //当前的日期
			long currentDateTime = currentDate.getTime();								//当前的日期时间戳
			currentDateTime /= 1000;                                       				//转换成10为的时间戳
			// Example: an end time 90,061 seconds after now gives remainingSeconds 90061 and a
			// timer of 90,061,000 ms that ticks once a second.
			remainingSeconds = preSaleEndTime - currentDateTime;						//剩余时间的秒数
			// Each call to bindProductInfo starts a new timer, and only the latest one is kept for
			// onDestroy to cancel.
			countDownTimer = new PresaleCountDownTimer(remainingSeconds * 1000, 1000); 	//实例化并启动CountDownTimer倒计时
			countDownTimer.start();
		}

		// 预售起始、结束日期、发货日期
		if (productDao.pre_sale_start != null && productDao.pre_sale_end != null && productDao.pre_sale_ships != null) {
			// The date lines are filled only when the start, end and ship dates are all present.
			preOrderTimeText.setText(DateUtil.formatDate(productDao.pre_sale_start) + "-" + DateUtil.formatDate(productDao.pre_sale_end));
			shipsTimeText.setText(DateUtil.formatDate(productDao.pre_sale_ships));
		}
	}

	/**
	 * 展示左右滑动的商品图
	 * 
	 * @param productDao 详情接口的data数据对象
	 */
	void bindGallery(Presale_Product_Detail_Dao productDao) {
		if (productDao.gallery != null && productDao.gallery.size() >= 0) {
			List<Gallery_Presale_Product_Detail> gallery = productDao.gallery;
			galleryViews = new ArrayList<NetworkImageView>();
			//存放各个大图图片地址的String数组
			String[] images = new String[gallery.size()];

			for (int i = 0; i < gallery.size(); i++) {
				// Each image fills its pager page and is scaled to fit without cropping.
				NetworkImageView imageView = new NetworkImageView(context);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

				galleryViews.add(imageView);

				images[i] = gallery.get(i).big_image;
				ImageLoaderHelper.loadNetworkImage(gallery.get(i).big_image, imageView);
				//图片点击监听，点击后跳转大图浏览页
				imageView.setOnClickListener(new PreGoodsImageClickListener(this,images,i));
			}

			// The adapter is set only after galleryViews holds every image view.
			PreGoodsImagePagerAdapter imagePagerAdapter = new PreGoodsImagePagerAdapter(this);
			viewPager.setAdapter(imagePagerAdapter);

			if(gallery.size()>0){
				// The first image also loads into firstImage, the view that flies into the cart;
				// an empty gallery leaves it unloaded.
				ImageLoaderHelper.loadNetworkImage(gallery.get(0).big_image, firstImage);
			}

			// MyPageControlView serves as the pager's page change listener, so its dots follow
			// swipes, and its page count is the number of gallery entries.
			pageControl.setPageCount(galleryViews.size());
			viewPager.setOnPageChangeListener(pageControl);
		}
	}

	/**
	 * 展示"添加到购物车"中的规格ListView(Size)
	 * 
	 * @param productDao 网络请求的规格类
	 */
	private void bindSizeParams(Presale_Product_Detail_Dao productDao) {
		// Every entry is visited. A valid one overwrites the size title, values, parameter name
		// and grid, so a later valid entry replaces an earlier one; an invalid one hides the size
		// row, and nothing here shows it again.
		if(productDao.params != null && productDao.params.size() > 0){
			for(Map.Entry<String, Size_Presale_Product_Detail> entry : productDao.params.entrySet()) {
				if(TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null || entry.getValue().value == null 
						|| entry.getValue().value_plus == null){
					sizeLayout.setVisibility(View.GONE);
				}
				else {
					sizeTitleText.setText(entry.getKey());
					valuePlusList = entry.getValue().value_plus;
					sizeValueMap = entry.getValue().value;
					sizeParamName = entry.getValue().name;
					sizeAdapter.setItems(valuePlusList);
					sizeGridViw.setAdapter(sizeAdapter);
					// A single size value gives a one-column grid, and any other count gives three
					// columns; for example, five sizes fill two rows.
					if(entry.getValue().value.size() == 1){
						sizeGridViw.setNumColumns(entry.getValue().value.size());
					}
					else{
						sizeGridViw.setNumColumns(3);
					}
				}
			}
		}
		else{
			sizeLayout.setVisibility(View.GONE);
		}
	}

	// 按钮点击事件
	@Override
	public void onClick(View view) {
		Intent intent;         				// 携带数据跳转的Intent
		switch (view.getId()) {
		case R.id.wab_bn_left:         		// 退出当前页面
			finish();
			break;
		// Each opening resets the popup: the quantity goes back to 1, no grid item is selected, no
		// size is chosen, and the minus button is drawn disabled.
		case R.id.apgd_bn_add_cart:         // 添加到购物车，打开规格选择的弹出框
			//初始化希望展示的状态
			numberEdit.setText("1");

			sizeAdapter.setSelectedPosition(-1);
			sizeAdapter.notifyDataSetChanged();
			selectedSize = null;

			minusButton.setBackgroundResource(R.drawable.cart_minus_bn_bg_disable);
			// A dialog that exists but is no longer showing is dropped, so a fresh one is built;
			// one that is still showing is left alone, and no second dialog is created.
			if(cartDialog != null && !cartDialog.isShowing()){
				cartDialog.dismiss();
				cartDialog = null;
			}
			if(cartDialog == null){
				//创建规格选择dialog
				cartDialog = ToastUtil.showCustomDialog(context, popupView, null, false, true, true);
				cartDialog.setOnDismissListener(new PreViewRemoveDismissListener(this));
			}
			break;
		case R.id.apgd_bn_size:				// 尺码信息按钮
			if(!TextUtils.isEmpty(sizeUrl)){
				intent = new Intent(context, DetailWebViewActivity.class);
				intent.putExtra(urlKey, sizeUrl);
				// The title extra is sent as the string resource id, an int, not as the text
				// itself.
				intent.putExtra(titleKey, R.string.pre_order_detail_button_size);
				startActivity(intent);
			}
			break;
		case R.id.apgd_bn_guidelines:		// 对号或"GUIDELINES"按钮，打开WebViewActivity
			if(!TextUtils.isEmpty(guidelinesUrl)){
				intent = new Intent(context, DetailWebViewActivity.class);
				intent.putExtra(urlKey, guidelinesUrl);
				intent.putExtra(titleKey, R.string.pre_order_detail_button_guidelines);
				startActivity(intent);
			}
			break;
		case R.id.pgdac_bn_cannel:    		// 取消按钮，执行dismiss
			if(cartDialog != null){
				cartDialog.dismiss();
			}
			break;
		case R.id.pgdac_bn_buy:     		// Buy按钮，执行保存操作
			// There are three outcomes. With the size row visible and a size chosen, the size
			// parameter is sent; with the row hidden, only the id and quantity are sent; with the
			// row visible and no choice, a hint appears and nothing is sent.
			if(!TextUtils.isEmpty(selectedSize) && sizeLayout.getVisibility() == View.VISIBLE){
				if(NetworkUtils.isNetworkAvailable(context)){
					// This loading dialog has no cancel listener and requestPending stays false,
					// so cancelling it does not close the page.
					ProgressDialogHelper.getInstance().show(context);
					hideKeyboard();
					Map<String, String> cartAddGoodsParams = new HashMap<String, String>();
					cartAddGoodsParams.put("goods_id", goodId);
					// An empty quantity field is sent as "1"; any other text is sent unchanged.
					if(TextUtils.isEmpty(numberEdit.getText().toString())){
						cartAddGoodsParams.put("quantity", "1");
					}else{
						cartAddGoodsParams.put("quantity", numberEdit.getText().toString());
					}
					// The size is sent under sizeParamName with the value stored for the chosen
					// title; for example, a chosen title "M" sends sizeValueMap.get("M").
					cartAddGoodsParams.put(sizeParamName, sizeValueMap.get(selectedSize));
					//执行"添加到购物车"请求
					ShopApi.addCartGoods(cartAddGoodsParams, this, addCartRequestTag);	
				}
				else{
					ToastUtil.showToast(context, R.string.request_no_network_msg);
				}
			}
			else if(sizeLayout.getVisibility() == View.GONE){
				if(NetworkUtils.isNetworkAvailable(context)){
					ProgressDialogHelper.getInstance().show(context);
					hideKeyboard();
					Map<String, String> cartAddGoodsParams = new HashMap<String, String>();
					cartAddGoodsParams.put("goods_id", goodId);
					if(TextUtils.isEmpty(numberEdit.getText().toString())){
						cartAddGoodsParams.put("quantity", "1");
					}else{
						cartAddGoodsParams.put("quantity", numberEdit.getText().toString());
					}
					
					//执行"添加到购物车"请求
					ShopApi.addCartGoods(cartAddGoodsParams, this, addCartRequestTag);
				}
				else{
					ToastUtil.showToast(context, R.string.request_no_network_msg);
				}
			}
			else{
				ToastUtil.showToast(context, R.string.goods_deatil_add_cart_no_size);
			}
			break;
		case R.id.wgcn_bn_minus:
			// The text is parsed as an int and one is subtracted, so "3" becomes "2".
			int value_reduce = Integer.parseInt(numberEdit.getText().toString()) - 1;
			numberEdit.setText(value_reduce + "");
			break;
		case R.id.wgcn_bn_plus:
			// One is added to the parsed text, so "3" becomes "4".
			int value_plus = Integer.parseInt(numberEdit.getText().toString()) + 1;
			numberEdit.setText(value_plus + "");
			break;
		}
	}	

	/**
	 * "ADD TO BAG"按钮的动画
	 */
	void playAddCartAnimation(){
		// The overlay holding the first gallery image is shown before it flies toward the cart.
		firstImageLayout.setVisibility(View.VISIBLE);
		//合并动画
		AnimationSet animationSet = new AnimationSet(true);
		//缩放动画
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f);
		//移动动画
		TranslateAnimation translateAnimation = new TranslateAnimation(firstImageLayout.getLeft(), 
				cartLayout.getLeft() + cartLayout.getWidth()/2, 
				firstImageLayout.getTop(), cartLayout.getTop() + cartLayout.getHeight() / 2);
		// Scaling shrinks the overlay from full size to nothing on both axes, while the move runs
		// from the overlay's left and top to the cart's centre; the shared interpolator makes both
		// run together over 500 ms.
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(translateAnimation);
		animationSet.setDuration(500);

		firstImageLayout.startAnimation(animationSet);
		//移动动画监听
		animationSet.setAnimationListener(new PreCartAnimationListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending requests are cancelled by tag so their callbacks do not reach a destroyed
		// activity, and the countdown stops.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		VolleyManager.cancelAll(presaleRequestTag);
		VolleyManager.cancelAll(addCartRequestTag);
	}

	/**
	 * 预售剩余时间倒计时
	 * 
	 */
	class PresaleCountDownTimer extends CountDownTimer {
		/**
		 * Both arguments are in milliseconds, the total duration and the tick interval;
		 * bindProductInfo passes remainingSeconds times 1000 and 1000.
		 */
		public PresaleCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * When the time runs out, the last text shown stays in place.
		 */
		@Override
		public void onFinish() {
			//Do nothing
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Milliseconds are turned into whole seconds and split into days, hours, minutes and
			// seconds; for example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
			if (millisUntilFinished / 1000 >= 0) {
				int day = (int) (millisUntilFinished / 1000 / (24 * 60 * 60));
				int hour = (int) (millisUntilFinished / 1000 % (24 * 60 * 60) / (60 * 60));
				int minute = (int) (millisUntilFinished / 1000 % (24 * 60 * 60) % (60 * 60) / 60);
				int second = (int) (millisUntilFinished / 1000 % (24 * 60 * 60) % (60 * 60) % 60);

				// The format string receives the four integers in that order: day, hour, minute,
				// second.
				timeLeftText.setText( 
						String.format(getResources().getString(R.string.pre_order_detail_text_time_left),
								day, hour, minute, second));
			}
		}
	}

	/**
	 * Called when the detail request's loading dialog is cancelled; the page closes only while
	 * that request is still outstanding.
	 */
	final void finishIfRequestPending(){
		if(requestPending){
			finish();
		}
	}
	
	/**
	 * Hides the soft keyboard of the window holding the quantity field before the cart request
	 * goes out.
	 */
	void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(numberEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Request code matched in onActivityResult; only a RESULT_OK reply with this code moves the
	 * pager.
	 */
	final int galleryRequestCode = 500;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(galleryRequestCode == requestCode && resultCode == RESULT_OK){
			if(data != null){
				// A reply without an index falls back to 0, the first image.
				int currentItem = data.getIntExtra("index", 0);
				viewPager.setCurrentItem(currentItem);
			}
		}
	}

}
