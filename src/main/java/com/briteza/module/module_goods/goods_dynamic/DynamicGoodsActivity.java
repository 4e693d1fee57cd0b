/*
 * Shows one category's products in a paged grid, with a sort popup for leaf categories and a
 * filter screen for other categories. Setup runs in a fixed order: views first, then data and
 * widgets, then listeners. Category results arrive in onSuccess under one of two request tags and
 * go into goodsList or filteredGoodsList. Both lists are handed by reference to
 * DynamicGoodsListAdapter, which shows the filtered list whenever it is non-empty. pageIndex is
 * shared by every request and is recomputed from the adapter's item count after each response or
 * error. The second action button flips the list container and switches between one and two
 * columns.
 */
package com.briteza.module.module_goods.goods_dynamic;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.animation.FlipAnimation;
import com.briteza.api.ShopApi;
import com.briteza.api.model.product_bean.ProductItemBean;
import com.briteza.api.model.product_bean.ProductListDao;
import com.briteza.config.AppConfig;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.module.module_goods.goods_daily_new.sortListViewAdapter;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.LogUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ScreenUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_CartFrameLayout;
import com.briteza.widget.DF_GridView;
import com.briteza.widget.DF_SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DynamicGoodsActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {


	private TextView titleText;
	private ImageButton leftButton,secondRightButton;
	ImageButton rightButton;

	private FrameLayout listContainer;
	private RelativeLayout actionBar;
	private LinearLayout noDataLayout,noInternetLayout;
	private TextView noInternetText;
	private DF_CartFrameLayout cartLayout;
	private DF_GridView goodsGrid;
	private DynamicGoodsListAdapter listAdapter;
	List<ProductItemBean> goodsList,filteredGoodsList;
	/**
	 * Items requested per page; the grid's paging and the pageIndex recalculation also use it.
	 */
	private final int pageSize=20;
	private boolean isLeaf;
	private FlipAnimation rotateAnimation;
	private String catId;
	private int firstVisiblePos;
	private View sortPopupView;
	private ListView sortListView;
	sortListViewAdapter sortAdapter;
	PopupWindow sortPopup;
	private int itemCount;
	/**
	 * Page number sent with the next request; 1 means the response replaces the list instead of
	 * appending to it.
	 */
	int pageIndex=1;
	private final String productListTag="Request_ProductList";
	private final String refineListTag="Request_getProList_byRefine";
	private final String goodIdKey="good_id";
	/**
	 * Result code that onActivityResult matches to apply filter choices returned by the filter
	 * screen.
	 */
	private final int refineResultCode=0x2;
	private boolean singleColumn=false;
	/**
	 * Attribute filters returned by the filter screen; when empty, refined requests fall back to
	 * the plain category list.
	 */
	private  HashMap<String,String> attrStrMap;
	AppConfig.SortType sortType = AppConfig.SortType.defaultSort;
	boolean isRotated=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_dynamic_goods);
		// initData needs the views found here, and initListeners needs the animation and popup
		// that initData creates, so these three calls must keep this order.
		initViews();
		initData();
		initListeners();
		if(NetworkUtils.isNetworkAvailable(context)) {
			requestProducts();
			noInternetLayout.setVisibility(View.GONE);
		}else {
			noInternetLayout.setVisibility(View.VISIBLE);
		}
		
		
	}
	
	private void initViews(){
		titleText=(TextView) findViewById(R.id.wga_tv_title);
		leftButton=(ImageButton) findViewById(R.id.wga_bn_left);
		rightButton=(ImageButton) findViewById(R.id.wga_bn_right);
		secondRightButton=(ImageButton) findViewById(R.id.wga_bn_second_right);
		actionBar=(RelativeLayout) findViewById(R.id.fdg_wga_actionbar);
		noDataLayout=(LinearLayout) findViewById(R.id.fdg_ll_nodata);
		listContainer=(FrameLayout) findViewById(R.id.fdg_fl_list);
		cartLayout=(DF_CartFrameLayout) findViewById(R.id.fdg_cfl_cart);		
		goodsGrid=(DF_GridView) findViewById(R.id.fdg_gv_goods);
		goodsGrid.enableLoadMore((DF_SwipeRefreshLayout) findViewById(R.id.fdg_srl_show));
		noInternetLayout=(LinearLayout) findViewById(R.id.fdg_fln_nointernet);
		noInternetText=(TextView) findViewById(R.id.wln_tv_nointernet);

	}
	private void initData(){
		goodsList=new ArrayList<>();
		filteredGoodsList=new ArrayList<>();
		attrStrMap=new HashMap<>();
		listAdapter=new DynamicGoodsListAdapter(context);
		listAdapter.setBigImageMode(false);
		// Animation.setDuration takes milliseconds, so the flip lasts 500 ms whatever the
		// constructor was given.
		rotateAnimation=new FlipAnimation(0, 180, ScreenUtil.getScreenSize(context).x/2, ScreenUtil.getScreenSize(context).y/2,1500, false);
		rotateAnimation.setDuration(500);
		goodsGrid.setSelector(R.color.transparent);
		
		sortPopupView=LayoutInflater.from(context).inflate(R.layout.popwindow_goods_sort, null);
		sortListView=(ListView) sortPopupView.findViewById(R.id.pgs_lv_sort);
		sortAdapter=new sortListViewAdapter(context);
		sortAdapter.setItems(Arrays.asList(getResources().getStringArray(R.array.goods_first_sort)));
		sortListView.setAdapter(sortAdapter);
		sortPopup=new PopupWindow(sortPopupView, (int)getResources().getDimension(R.dimen.daily_new_pw_sort_height), ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// PopupWindow needs a background drawable so that outside touches can dismiss it on older
		// platform versions.
		sortPopup.setBackgroundDrawable(new BitmapDrawable());
		sortPopup.setFocusable(true);
		sortPopup.setOutsideTouchable(true);
		cartLayout.init();
		
		// catId stays null when the intent carries no non-empty category id.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("catID"))){
			catId=getIntent().getStringExtra("catID");
		}
		// A missing isLeaf extra defaults to 1, so the category is treated as a leaf.
		if(getIntent().getIntExtra("isLeaf", 1)==1){
			isLeaf=true;
		}else{
			isLeaf=false;
		}
		if(!TextUtils.isEmpty(getIntent().getStringExtra("catName"))){
			titleText.setText(getIntent().getStringExtra("catName"));
		}
		
		actionBar.setVisibility(View.VISIBLE);
		
		sortListView.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.daily_new_pw_sort_width), (int)getResources().getDimension(R.dimen.daily_new_pw_sort_height)));
		sortPopup.setWidth((int)getResources().getDimension(R.dimen.daily_new_pw_sort_width));
		// The right button's icon matches what onClick does with it: a sort popup for leaf
		// categories, the filter screen otherwise.
		if(isLeaf){
			rightButton.setImageResource(R.drawable.goods_actionbar_sort);
		}else{
			rightButton.setImageResource(R.drawable.goods_actionbar_size);
		}
	}
	private void initListeners(){
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		secondRightButton.setOnClickListener(this);
		noInternetText.setOnClickListener(this);

		goodsGrid.setRefreshInterface(new PagingListener(this),pageSize);
		goodsGrid.setOnItemClickListener(new GoodsItemClickListener(this));
		rotateAnimation.setListener(new FlipProgressListener(this));
		sortListView.setOnItemClickListener(new SortItemClickListener(this));
		sortPopup.setOnDismissListener(new PopupDismissListener(this));
	}
	
	
	private void requestProducts(){
		// Always starts again at page 1 with the default sort. The progress dialog shown here is
		// dismissed in onSuccess or onError.
		pageIndex = 1;
		ShopApi.getCategoryProducts(catId,AppConfig.SortType.defaultSort, pageSize,pageIndex,this,productListTag);
		ProgressDialogHelper.getInstance().show(context);
		goodsGrid.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
	}
	/**
	 * Uses whatever pageIndex the caller left; onActivityResult resets it to 1 first.
	 */
	final void requestRefinedProducts(){
		if(attrStrMap.size()==0){
			// The adapter may hold this same list object from an earlier refine response, so
			// clearing it makes the adapter fall back to goodsList.
			filteredGoodsList.clear();
			ShopApi.getCategoryProducts(catId,sortType, pageSize,pageIndex,this,productListTag);
		}else{
			ShopApi.getAttributeProducts(attrStrMap,sortType, catId,pageSize,pageIndex,this,refineListTag);
		}
		goodsGrid.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wga_bn_left:
			finish();
			break;
		case R.id.wga_bn_right:
			if (isLeaf) {
				rightButton.setBackgroundColor(getResources().getColor(R.color.good_actionbar_bn_sort_click));
				sortPopup.showAsDropDown(rightButton, 3, 0);
			} else {
				Intent intent = new Intent(context,GoodsFilterActivity.class);
				intent.putExtra("CATID",catId);
				intent.putExtra("SEARCHTYPE",sortType);
				intent.putExtra("ATTRSTRMAP",attrStrMap);
				// The filter screen gets the current sort type and attributes, so earlier choices
				// can be shown again and returned.
				startActivityForResult(intent,1);

			}
			break;
		case R.id.wga_bn_second_right:
			// Records the first visible item before the flip so toggleColumns can scroll back to
			// it after the column count changes.
			isRotated=false;
			firstVisiblePos = goodsGrid.getFirstVisiblePosition();
			listContainer.startAnimation(rotateAnimation);
			break;
		case R.id.wln_tv_nointernet:
			requestProducts();
			break;
		}
	}
	@Override
	public void onSuccess(String tag, Object baseDao) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if(tag.equals(productListTag)){
			ProductListDao productListDao = (ProductListDao) baseDao;
			// A null item_cates counts as no items, like the null-guarded count further down.
			itemCount= productListDao != null && productListDao.item_cates != null ? productListDao.item_cates.size() : 0;
			secondRightButton.setClickable(true);
			if (itemCount !=0) {
				noInternetLayout.setVisibility(View.GONE);

				LogUtil.logInfo("123", "show search goods list");

				if (pageIndex == 1) {
					// The response list becomes goodsList itself, and later pages are appended to
					// it in place, which the adapter sees through the same reference.
					goodsList = productListDao.item_cates;



					listAdapter.setGoodsList(goodsList);

					// Passing the current filtered list keeps any active filter on top. The
					// adapter shows goodsList only while the filtered list is empty.
					listAdapter.setFilteredList(filteredGoodsList);

					goodsGrid.setAdapter(listAdapter);
					listContainer.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);

				} else {
					goodsList.addAll(productListDao.item_cates);

					listAdapter.notifyDataSetChanged();
				}
				noInternetLayout.setVisibility(View.GONE);
			}else {
				// An empty later page leaves the rows already shown. Only an empty first page
				// shows the no-data view and disables the column toggle.
				if (pageIndex == 1) {
					noDataLayout.setVisibility(View.VISIBLE);
					listContainer.setVisibility(View.GONE);
					secondRightButton.setClickable(false);
				}
			}
			int resultCount = productListDao != null && productListDao.item_cates != null ? productListDao.item_cates.size()
					: 0;
			goodsGrid.onDataLoaded(resultCount, pageSize);
			// pageIndex is derived from how many items the adapter now shows, which counts the
			// filtered list when it is non-empty, so paging follows the visible list.
			pageIndex=StringUtils.calculatePageCount(listAdapter.getCount(), pageSize);


		}else if(tag.equals(refineListTag)){
			ProductListDao productListDao = (ProductListDao) baseDao;
			itemCount= productListDao != null && productListDao.item_cates != null ? productListDao.item_cates.size() : 0;
			secondRightButton.setClickable(true);

			if(itemCount !=0){
				LogUtil.logInfo("123", "show goods list");

				if(pageIndex==1){
					// Unlike the plain branch, the adapter's goodsList is left as it is; a
					// non-empty filtered list hides it.
					filteredGoodsList=productListDao.item_cates;

					listAdapter.setFilteredList(filteredGoodsList);
					goodsGrid.setAdapter(listAdapter);
					listContainer.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);

				}else{
					filteredGoodsList.addAll(productListDao.item_cates);

					listAdapter.notifyDataSetChanged();
				}
				secondRightButton.setClickable(true);
			}else {
				if (pageIndex == 1) {
					noDataLayout.setVisibility(View.VISIBLE);
					listContainer.setVisibility(View.GONE);
					secondRightButton.setClickable(false);
				}

			}
			int resultCount = productListDao != null && productListDao.item_cates != null ? productListDao.item_cates.size()
					: 0;
			goodsGrid.onDataLoaded(resultCount, pageSize);
			pageIndex=StringUtils.calculatePageCount(listAdapter.getCount(), pageSize);
		}

		
	}

	@Override
	public void onError(String tag, int errorType, String errorMsg, Object errData) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if(tag.equals(productListTag)){
			goodsGrid.setRequestFail(pageSize);
			secondRightButton.setClickable(false);
			ToastUtil.showToast(context, errorMsg);
			// Recomputed from what is already shown, so a failed page does not move the paging
			// position.
			pageIndex=StringUtils.calculatePageCount(listAdapter.getCount(), pageSize);
		}else if(tag.equals(refineListTag)){
			goodsGrid.setRequestFail(pageSize);
			secondRightButton.setClickable(false);
			ToastUtil.showToast(context, errorMsg);
			pageIndex=StringUtils.calculatePageCount(listAdapter.getCount(), pageSize);
		}

	}

	/**
	 * Switches between one and two columns. The singleColumn flag follows the chosen column
	 * count, and the adapter's big image mode is set to match it.
	 */
	final void toggleColumns() {
		if (!singleColumn) {
			secondRightButton.setImageResource(R.drawable.goods_actionbar_to_small);
			goodsGrid.setNumColumns(1);
			listAdapter.setBigImageMode(true);
			listAdapter.notifyDataSetChanged();
			goodsGrid.setSelection(firstVisiblePos);
			// 小变大
			singleColumn = true;
		} else {
			secondRightButton.setImageResource(R.drawable.goods_actionbar_to_big);
			goodsGrid.setNumColumns(2);
			listAdapter.setBigImageMode(false);
			listAdapter.notifyDataSetChanged();
			goodsGrid.setSelection(firstVisiblePos);
			// 大变小
			singleColumn = false;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; the request code 1 used to start the filter screen is
		// not.
		switch (resultCode){
			case refineResultCode:
				// The returned map replaces the old filters. An empty map makes
				// requestRefinedProducts reload the unfiltered category.
				attrStrMap= (HashMap<String,String>)data.getSerializableExtra("ATTRSTRMAP");
				sortType= (AppConfig.SortType) data.getSerializableExtra("SEARCHTYPE");
				pageIndex=1;
				requestRefinedProducts();
				ProgressDialogHelper.getInstance().show(context);
				break;
		}

	}	
	@Override
	protected void onDestroy() {
		// Pending requests under both tags are cancelled before teardown.
		VolleyManager.cancelAll(productListTag);
		VolleyManager.cancelAll(refineListTag);
		super.onDestroy();
	}
}
