/*
 * Hosts the style gallery as a two-column waterfall list with paging, pull-to-refresh and a retry
 * footer. loadList makes the first request with a progress dialog. loadPage handles refresh and
 * next pages. Both share the loading flag and the page counter, and onSuccess and onError update
 * them. Separate listener classes read and write its package fields: lastVisiblePosition,
 * itemCount, loading, actionBarVisible and animating. Swipes and menu calls slide the action bar,
 * and optionally the menuController's tab bar, in or out.
 */
package com.briteza.module.module_style_gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.style_gallery_manager.Lookbook_Dao;
import com.briteza.api.model.style_gallery_manager.Lookbook_Dao.Lookbook_Item;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.module_menu_frame.MenuListener;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ScreenUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;

import java.util.ArrayList;
import java.util.List;

public class StyleGalleryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener, ResponseCallback{
	private View rootView;
	DF_ActionBar actionBar;
	MultiColumnListView waterfallList;
	List<Lookbook_Item> items;
	SwipeRefreshLayout refreshLayout;
	WaterfallAdapter adapter;

	private View footView;
	FrameLayout footFailLayout;
	private LinearLayout noNetworkLayout;
	private TextView noNetworkText;
	private LinearLayout listLayout;
	
	/**
	 * Written by WaterfallScrollListener. It is compared with the last item index to detect
	 * reaching the end.
	 */
	int lastVisiblePosition;
	
	final int pageSize = 20;
	private final int columnCount = 2;
	private int page = 1;
	
	//Request tag
	private final String requestTag = "Request_LookbookList";
	
	/**
	 * The size of the most recent page. The scroll listener only asks for more when it equals or
	 * exceeds pageSize.
	 */
	int itemCount = 0;
	String detailExtraKey = "lookbook_item";
	
	/**
	 * Guards against overlapping requests. It is set when a request starts and cleared in both
	 * callbacks.
	 */
	boolean loading = false;
	boolean actionBarVisible = true;
	boolean touchEnabled = true;
	/**
	 * True while a swipe-triggered bar animation runs. ActionBarAnimationListener clears it.
	 */
	boolean animating;
	
	/**
	 * May be null. Every use checks for null first.
	 */
	MenuListener menuController;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_style_gallery, container,false);
		initViews(rootView);
		initData();
		initListeners();
		loadList();
		AnalyticsScreens.trackScreen("Style Gallery");
		return rootView;
	}
	
	private void initViews(View rootView) {
		actionBar=(DF_ActionBar) rootView.findViewById(R.id.asg_ab_actionbar);
		refreshLayout=(SwipeRefreshLayout) rootView.findViewById(R.id.asg_srl_show);
		waterfallList = (MultiColumnListView) rootView.findViewById(R.id.asg_mwf_show);
		waterfallList.setSelector(R.color.transparent);
		noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.asg_fln_nointernet);
		noNetworkText = (TextView) rootView.findViewById(R.id.wln_tv_nointernet);
		listLayout = (LinearLayout) rootView.findViewById(R.id.asg_ll_listview);
	}

	private void initData() {
		items = new ArrayList<Lookbook_Item>();
		actionBar.setTitle(R.string.home_tab_lookbook);
		adapter = new WaterfallAdapter(getActivity());
		refreshLayout.setColorScheme(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_footview_loading, null);
		footFailLayout = (FrameLayout) footView.findViewById(R.id.wfl_fl_request_fail);
		waterfallList.addFooterView(footView);
	}
	
	private void initListeners() {
		actionBar.leftButton.setOnClickListener(this);
		footFailLayout.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		noNetworkText.setOnClickListener(this);
		waterfallList.setOnScrollListener(new WaterfallScrollListener(this));
		waterfallList.setOnItemClickListener(new WaterfallItemClickListener(this));
		waterfallList.setOnTouchListener(new WaterfallTouchListener(this));
	}
	
	private void loadList(){
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			// Column width is screen width divided by two, for example 1080 / 2 = 540, and is sent
			// with the request.
			ShopApi.getLookbookList(ScreenUtil.getScreenSize(getActivity()).x/columnCount, pageSize, page, this, requestTag);
			ProgressDialogHelper.getInstance().show(getActivity());
			loading = true;
			noNetworkLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
		}else{
			noNetworkLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Refresh resets page to 1, and any other call advances it by one. A call made while a request
	 * is pending is ignored.
	 */
	void loadPage(boolean refresh){
		if (!loading) {
			if (refresh) {
				// Refreshing brings a hidden action bar and tab bar back. This happens only when a
				// menuController is set.
				if (!actionBarVisible && menuController!=null) {
					showActionBar();
					menuController.showTabBar();
				}
				page = 1;
			}else{
				page++;
			}
			ShopApi.getLookbookList(ScreenUtil.getScreenSize(getActivity()).x/columnCount, pageSize, page, this, requestTag);
			loading = true;
		}
	}

	@Override
	public void onSuccess(String tag, Object response) {
		ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
		loading = false;
		// The footer is shown by default and hidden below when the page is short or empty.
		footView.setVisibility(View.VISIBLE);
		refreshLayout.setRefreshing(false);
		if (tag.equals(requestTag)) {
			Lookbook_Dao data = (Lookbook_Dao) response;
			itemCount = data.item_cates.size();
			if (itemCount != 0) {
				if (itemCount < pageSize) {// 不足一页时隐藏底部加载视图
					footView.setVisibility(View.INVISIBLE);
				}
				if (page <= 1 || refreshLayout.isRefreshing()) {
					// The adapter receives this same list object. That is why the later
					// items.addAll plus notifyDataSetChanged reaches the adapter.
					items = data.item_cates;
					adapter.setItems(items);
					closeMenu();
					waterfallList.setAdapter(adapter);
					footFailLayout.setVisibility(View.GONE);
					closeMenu();
				}else{
					items.addAll(data.item_cates);
					adapter.notifyDataSetChanged();
				}
			} else {
				footView.setVisibility(View.INVISIBLE);
			}
			// The page counter is recomputed from the adapter's item count and pageSize, so it
			// tracks what is actually loaded.
			page = StringUtils.calculatePageCount(adapter.getCount(), pageSize);
		}
		
	}
	@Override
	public void onError(String tag, int errorCode, String errMsg, Object tempData) {
		ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
		loading = false;
		refreshLayout.setRefreshing(false);
		if (tag.equals(requestTag)) {
			// With nothing loaded yet, the no-network panel replaces the list.
			if (items.size() == 0) {
				noNetworkLayout.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.GONE);
			}
			// For a later page, the failed increment is undone and the tap-to-retry footer is
			// shown.
			if (page > 1) {
				page--;
				footFailLayout.setVisibility(View.VISIBLE);
			}else{
				waterfallList.setSelection(0);
				footView.setVisibility(View.VISIBLE);
			}
			ToastUtil.showToast(getActivity(),errMsg);
			page = StringUtils.calculatePageCount(adapter.getCount(), pageSize);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The retry footer hides itself before loading again. The scroll listener refuses to load
		// while it is visible.
		case R.id.wfl_fl_request_fail:
			footFailLayout.setVisibility(View.GONE);
			loadPage(false);
			break;
		// Re-runs the initial load, including the network check and the progress dialog.
		case R.id.wln_tv_nointernet:
			loadList();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
		// Cancels the list request so no callback touches views that are being torn down.
		VolleyManager.cancelAll(requestTag);
		super.onDestroyView();
	}

	@Override
	public void onRefresh() { // 下拉刷新
		if (!loading){
			loadPage(true);
		}else{
			// A pull made while a request is pending just stops the spinner.
			refreshLayout.setRefreshing(false);
		}
	}	
	
	public MenuListener getMenuController() {
		return menuController;
	}
	public void setMenuController(MenuListener menuController) {
		this.menuController = menuController;
	}
	
	/**
	 * The root view slides from minus the bar height to 0 over 100 ms, and the bar becomes visible
	 * at once. Hiding takes 200 ms, and the bar is set to GONE only when the animation ends.
	 */
	public void showActionBar(){
		animateActionBar(-actionBar.getMeasuredHeight(), 0, rootView, true,100);
		actionBar.setVisibility(View.VISIBLE);
	}
	public void hideActionBar(){
		animateActionBar(0, -actionBar.getMeasuredHeight(), rootView, false,200);
	}
	
	 public void animateActionBar(float startY,float endY, View view, final boolean show,long duration){
	        TranslateAnimation ta = new TranslateAnimation(0, 0, startY, endY);
	        ta.setDuration(duration);
	        // Keeps the end position until ActionBarAnimationListener re-lays the view out and
	        // clears the animation.
	        ta.setFillAfter(true);
	        ta.setAnimationListener(new ActionBarAnimationListener( this,view,show,endY,startY));
	        view.startAnimation(ta);
	    }
	 
	 public void openMenu(){
			if (menuController!=null) {
				// Opening the menu hides the tab bar of the controller.
				menuController.hideTabBar();
			}
			// Each menu call animates only when the bar's state differs. These calls do not set
			// animating.
			if (actionBarVisible) {
				hideActionBar();
			}
		}
	 public void closeMenu(){
			if (menuController != null) {
				menuController.showTabBar();
			}
			if (!actionBarVisible) {
				showActionBar();
			}
		}
}
