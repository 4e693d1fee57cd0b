/*
 * Extends the animated expandable list with paged loading. bindSwipeRefresh hooks a
 * DF_SwipeRefreshLayout for pull-down refresh. setupLoadMoreFooter adds a footer with a retry
 * overlay and a scroll listener for loading further pages. After each request the caller reports
 * through onDataLoaded or setRequestFail, which stop the spinner, reset the loading state and
 * decide whether the footer or its fail overlay shows. The swipe layout, footer and fail view are
 * fields shared by those calls, so the visibility helpers do nothing until a footer has been set
 * up. Static helpers also resize a list's layout height to fit its rows.
 */
package com.briteza.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.briteza.R;
import com.briteza.util.LogUtil;

public class DF_ExpandableListView extends DF_AnimatedExpandableListView {

	private final String tag = DF_ExpandableListView.class.getSimpleName();
	/**
	 * Set by each constructor to the application context, so every instance overwrites it with the
	 * app-wide context rather than keeping an Activity.
	 */
	private static Context appContext;

	// ====================上拉自动加载==================
	private View footerView;
	private FrameLayout footerFailView;
	private DF_SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Tracks which paging setup is active: bindSwipeRefresh sets dropDownRefresh, and a successful
	 * setupLoadMoreFooter sets loadMore.
	 */
	private enum RefreshMode {
		dropDownRefresh(0), loadMore(1), dropDownRefresh_And_LoadMore(2);
		private final int code;

		private RefreshMode(int v) {
			this.code = v;
		}

		public int getValue() {
			return code;
		}
	}

	// ============自定义变量=================
	PageLoadListener refreshInterface;
	/**
	 * Stored by setRefreshInterface; onDataLoaded and setRequestFail take their own pageSize
	 * argument instead of reading this field.
	 */
	int pageSize = 20;
	int itemCount;

	private  DF_ExpandableListView.RefreshMode refreshMode = DF_ExpandableListView.RefreshMode.dropDownRefresh;

	public DF_ExpandableListView(Context context) {
		super(context);
		appContext = context.getApplicationContext();
	}

	public DF_ExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context.getApplicationContext();
	}
	/***listView  条目 展开水平上下滑动*/
	public void initGroupExpandListener(){
		// Replaces any earlier group-expand listener, because the list keeps only one.
		setOnGroupExpandListener(new GroupExpandListener(this));
	}
 
	/******
	 * 动态设置ListView高度
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Sums the natural height of every row, measured with unspecified specs (0), plus the
		// dividers between rows. For example, 3 rows of 40 px with a 2 px divider give 120 + 2 * 2
		// = 124 px.
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				// Passing null as convertView makes the adapter build a fresh view for each row;
				// that view is measured and then dropped.
				View listItem = listAdapter.getView(i, null, listView);
				if (listItem != null){
					listItem.measure(0, 0); // 计算子项View 的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}
	
	/***
	 * 分组展开后高度
	 * @param mActivityListView
	 */
	public static void  addChildrenHeight(ExpandableListView mActivityListView,int groupPosition) {
		 ExpandableListAdapter adapter = mActivityListView.getExpandableListAdapter();
		 if (adapter!=null) {
			// Measures only the group's first child and counts its height once per child, so the
			// estimate assumes equal child heights; 4 children of 50 px add 200 px to the current
			// layout height. Nothing changes if the adapter is null or returns no view.
			View listItem = adapter.getChildView(groupPosition, 0, true, null, mActivityListView);
			if (listItem!=null) {
			listItem.measure(0, 0);
			int totalHeight = 0;
			   for (int i = 0; i <adapter.getChildrenCount(groupPosition); i++) { // listAdapter.getCount()返回数据项的数目
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}
				ViewGroup.LayoutParams params = mActivityListView.getLayoutParams();
				params.height=params.height+totalHeight;
				mActivityListView.setLayoutParams(params);
			}
		}
	}
	
	/****
	 * 分组折叠后高度
	 * @param mMyCollectionListview
	 * @param groupPosition
	 */
	public void removeChildrenHeight(ExpandableListView mMyCollectionListview ,int groupPosition) {
		 ExpandableListAdapter adapter = mMyCollectionListview.getExpandableListAdapter();
		 if (adapter!=null) {
			View listItem = adapter.getChildView(groupPosition, 0, true, null, mMyCollectionListview);
			if (listItem!=null) {
				listItem.measure(0, 0);
				int totalHeight =0;
				for (int i = 0; i <adapter.getChildrenCount(groupPosition); i++) { // listAdapter.getCount()返回数据项的数目
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}
				ViewGroup.LayoutParams params = mMyCollectionListview.getLayoutParams();
				// Subtracts the same estimate addChildrenHeight adds, so it undoes an earlier add
				// for the group as long as the child count and the first child's height are
				// unchanged.
				params.height =params.height-totalHeight;
				mMyCollectionListview.setLayoutParams(params);
			}
		}
	}
	
	/******************************* 自定义 **********************************************************/
	public PageLoadListener getRefreshInterface() {
		return  this.refreshInterface;
	}

	public void setRefreshInterface(PageLoadListener refreshInterface, int pageSize) {
		this.refreshInterface = refreshInterface;
		this.pageSize = pageSize;
	}

	public DF_ExpandableListView.RefreshMode getRefreshMode() {
		return refreshMode;
	}
	
	/**
	 * 设置下拉刷新控件，并将refreshLayout与ListView绑定。
	 * 
	 * @param refreshLayout
	 *            SwipeRefreshLayout刷新控件
	 */
	@SuppressLint("InlinedApi")
	public void bindSwipeRefresh(DF_SwipeRefreshLayout refreshLayout) {
		if (refreshLayout != null) {
			// A null layout leaves every field unchanged; otherwise the mode resets to pull-down
			// only, and bindLoadMore relies on the footer setup afterwards to switch it to
			// loadMore.
			this.refreshMode = DF_ExpandableListView.RefreshMode.dropDownRefresh;
			this.swipeRefreshLayout = refreshLayout;
			swipeRefreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
					R.color.holo_red_light);
			swipeRefreshLayout.setOnRefreshListener(new ExpandableRefreshListener(this, refreshLayout));
		}
	}
	
	/**
	 * 初始化上拉加载Footer视图
	 */
	public void initLoadMoreFooter() {
		setupLoadMoreFooter(R.layout.widget_footview_loading, R.id.wfl_fl_request_fail);
	}

	/****
	 * 建立加载更多Footer视图
	 * @param layoutId
	 * @param failViewId
	 */
	public void setupLoadMoreFooter(int layoutId, int failViewId) {
		try {
			// Inflating with a null parent drops any layout_ attributes on the footer's root; the
			// footer is then added as a selectable row with no data object.
			footerView = LayoutInflater.from(getContext()).inflate(layoutId, null);
			// The cast requires a FrameLayout. A wrong id or type throws and is logged below,
			// leaving refreshMode unchanged while footerView already holds the inflated view.
			footerFailView = (FrameLayout) footerView.findViewById(failViewId);

			footerFailView.setOnClickListener(new ExpandableRetryListener(this));

			addFooterView(footerView, null, true);
			setOnScrollListener(new ExpandableScrollListener(this));
			this.refreshMode = DF_ExpandableListView.RefreshMode.loadMore;
		} catch (Exception e) {
			LogUtil.logError(tag, "initMode_LoadMore fail !" + e.toString());
		}
	}
	
	/**
	 * 开启通过下拉刷新自动加载更多
	 * @param refreshLayout
	 */
	public void enableLoadMore(DF_SwipeRefreshLayout refreshLayout) {
		bindLoadMore(refreshLayout, R.layout.widget_footview_loading, R.id.wfl_fl_request_fail);
	}
	
	/**
	 * 绑定刷新控件，加载更多视图，并设置自动加载更多数据功能。
	 * 
	 * @param layoutId
	 *            上拉加载Footer视图资源ID
	 * @param failViewId
	 *            加载失败视图, 用于覆盖在上拉加载Footer, 可放置错误信息和重试按钮
	 */
	public void bindLoadMore(DF_SwipeRefreshLayout refreshLayout, int layoutId, int failViewId) {
		bindSwipeRefresh(refreshLayout);
		setupLoadMoreFooter(layoutId, failViewId);
		// Set again so the mode is loadMore even if setupLoadMoreFooter logged a failure instead
		// of switching it.
		this.refreshMode = DF_ExpandableListView.RefreshMode.loadMore;
	}
	
	/**
	 * Shows the load-more footer, adding it the first time, when a list bound with
	 * bindSwipeRefresh turns out to have more pages.
	 */
	public void showLoadMore() {
		// Creates the default footer only on first use; later calls just make the existing footer
		// visible.
		if (footerView == null) {
			initLoadMoreFooter();
		}
		showLoadingFooter();
	}

	public void setLoadingState(DF_SwipeRefreshLayout.LoadingState loadingState) {
		if (this.swipeRefreshLayout != null) {
			this.swipeRefreshLayout.setLoadingState(loadingState);
		}
	}

	public DF_SwipeRefreshLayout.LoadingState getLoadingState() {
		DF_SwipeRefreshLayout.LoadingState state = null;
		if (this.swipeRefreshLayout != null) {
			state = this.swipeRefreshLayout.getLoadingState();
		}

		return state;
	}

	private boolean isFailViewVisible() {
		return footerFailView != null ? footerFailView.getVisibility() == View.VISIBLE : false;
	}

	private void showFailView() {
		if (footerFailView != null) {
			footerFailView.setVisibility(View.VISIBLE);
		}
	}

	final void hideFailView() {
		if (footerFailView != null) {
			footerFailView.setVisibility(View.GONE);
		}
	}

	private void showLoadingFooter() {
		if (footerView != null) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	private void hideLoadingFooter() {
		if (footerView != null) {
			// INVISIBLE rather than GONE, so the footer row keeps its height while its content is
			// hidden.
			footerView.setVisibility(View.INVISIBLE);
		}
	}

	final boolean isLoading() {
		// Busy while the bound layout is in requestState or the fail overlay shows; with no layout
		// bound the state is null, so only the overlay counts.
		return getLoadingState() == DF_SwipeRefreshLayout.LoadingState.requestState || isFailViewVisible();
	}

	private void resetLoadingState() {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}

		setLoadingState(DF_SwipeRefreshLayout.LoadingState.defaultState);
	}

	public void onDataLoaded(int total, int pageSize) {
		itemCount = total;
		resetLoadingState();

		// A result smaller than a page is taken as the last page and hides the footer. With
		// pageSize 20, a total of 15 hides it, while 20 shows it and clears any fail overlay.
		if (total < pageSize) {
			hideLoadingFooter();
		} else {
			showLoadingFooter();
			hideFailView();
		}
	}
	

	public void setRequestFail(int pageSize) {
		int total = 0;
		// Counts the rows of the adapter the list currently exposes, or 0 when none is set.
		if (getAdapter() == null) {
			total = 0;
		} else {
			total = getAdapter().getCount();
		}
		// A count under a full page scrolls to the top and hides the footer. During a pull-down
		// refresh it scrolls to the top, clears the overlay and hides the footer when the count is
		// not a whole number of pages (45 with pageSize 20 leaves 5). Otherwise the footer shows
		// with its fail overlay; a pageSize of 0 throws ArithmeticException in the refresh branch.
		if (total < pageSize) {
			setSelection(0);
			hideLoadingFooter();
		} else if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
			setSelection(0);
			showLoadingFooter();
			hideFailView();
			if (total % pageSize > 0) {
				hideLoadingFooter();
			}
		} else {
			showLoadingFooter();
			showFailView();
		}

		// Runs after the footer decision so every branch stops the spinner and returns to
		// defaultState.
		resetLoadingState();
	}
	/**
	 * 重置加载更多Footer
	 */
	public void resetLoadMore() {

		// Removes the footer row but keeps the footerView reference, then rebinds the same swipe
		// layout, setting the mode back to dropDownRefresh; a null swipe layout leaves the mode as
		// it was.
		removeFooterView(footerView);
		bindSwipeRefresh(swipeRefreshLayout);
	}
	/**
	 * 恢复加载更多Footer
	 */
	public void restoreLoadMoreFooter() {

		// Inflates and adds a new default footer and scroll listener, replacing footerView and
		// footerFailView with the new views.
		this.initLoadMoreFooter();
	}


	
	
	
}
