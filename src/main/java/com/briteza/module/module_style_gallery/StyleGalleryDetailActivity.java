/*
 * Shows one lookbook entry: a large image plus the goods it contains. The item arrives as a
 * serializable extra. onCreate binds the views, reads the item, sets listeners and requests the
 * detail by image id. The reply arrives in onSuccess or onError under the same tag. A successful
 * reply loads the image and, if any goods came back, fills the list.
 */
package com.briteza.module.module_style_gallery;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.R;
import com.briteza.api.model.style_gallery_manager.Lookbook_Dao.Lookbook_Item;
import com.briteza.api.model.style_gallery_manager.Lookbook_Detail_Dao;
import com.briteza.api.model.style_gallery_manager.Lookbook_Detail_Dao.Goods;
import com.briteza.api.model.style_gallery_manager.Lookbook_Detail_Dao.Img;
import com.briteza.api.ShopApi;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.ImageLoaderHelper;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.LogUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_CartFrameLayout;
import com.briteza.widget.DF_MyListView;

import java.util.ArrayList;
import java.util.List;

public class StyleGalleryDetailActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback {
	
	/**
	 * Must match the fragment's detailExtraKey, which is used when launching this screen.
	 */
	private String itemExtraKey = "lookbook_item";
	private Lookbook_Item lookbookItem;
	
	private DF_ActionBar actionBar;
	private NetworkImageView showImage;
	private DF_MyListView goodsListView;
	/**
	 * Package-visible so that DetailItemClickListener can map a tapped position to a goods id.
	 */
	List<Goods> goodsList;
	private StyleGalleryDetailAdapter adapter;
	private DF_CartFrameLayout cartLayout;
	
	/**
	 * One tag serves three purposes: it names the request, filters the callbacks and cancels
	 * pending work in onDestroy.
	 */
	private final String requestTag = "Request_lookbook_detail";
	private final String goodIdKey = "good_id";
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_style_gallery_detail);
		initViews();
		initData();
		initListeners();
		// The order matters. initData needs the views, and loadDetail needs lookbookItem read from
		// the intent.
		loadDetail();
		AnalyticsScreens.trackScreen("style Details");
	}

	private void initViews() {
		actionBar = (DF_ActionBar) findViewById(R.id.asgd_ab_actionbar);
		showImage = (NetworkImageView) findViewById(R.id.asgd_niv_show);
		goodsListView = (DF_MyListView) findViewById(R.id.asgd_lv_goods_detail);
		cartLayout = (DF_CartFrameLayout) findViewById(R.id.asgd_cfl_cart);		
	}

	private void initData() {
		lookbookItem = (Lookbook_Item) getIntent().getSerializableExtra(itemExtraKey);
		goodsList = new ArrayList<Goods>();
		adapter = new StyleGalleryDetailAdapter(context);
		actionBar.showLeftButton();
		// The title may carry HTML markup, so it is rendered through Html.fromHtml.
		actionBar.setTitle(Html.fromHtml(lookbookItem.img_name));
		goodsListView.setMeasure(true);
		cartLayout.init();
		
	}
	
	private void initListeners() {
		actionBar.leftButton.setOnClickListener(this);
		goodsListView.setOnItemClickListener(new DetailItemClickListener(this));
	}
	
	private void loadDetail(){
		// When offline, only a toast is shown. Nothing retries the load later.
		if (NetworkUtils.isNetworkAvailable(context)) {
			ShopApi.getLookbookInfo(lookbookItem.img_id, this, requestTag);
			// The dialog is dismissed in both onSuccess and onError.
			ProgressDialogHelper.getInstance().show(context);
		}else{
			ToastUtil.showToast(context, R.string.request_no_network_msg);
		}
	}

	@Override
	public void onSuccess(String tag, Object response) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (tag.equals(requestTag)) {
			Lookbook_Detail_Dao data = (Lookbook_Detail_Dao) response;
			Img img = data.img;
			// The list is replaced by the response list, so the click listener and the adapter
			// read the same object.
			goodsList = data.goods;
			LogUtil.logInfo("123",img.img_middle_width+"--"+img.img_middle_hight);
			ImageLoaderHelper.loadNetworkImage(img.img_middle, showImage);
			// With no goods, the adapter is never attached and the list stays empty. The image has
			// already been requested at this point.
			if (goodsList.size() == 0) {
				return;
			}
			adapter.setGoods(goodsList);
			goodsListView.setAdapter(adapter);
		}
		
	}
	@Override
	public void onError(String tag, int errorCode, String errMsg, Object tempData) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (tag.equals(requestTag)) {
			ToastUtil.showToast(context,errMsg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wab_bn_left:
			finish();			
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops any detail request still in flight, so no callback reaches a destroyed activity.
		VolleyManager.cancelAll(requestTag);
		super.onDestroy();
	}
}
