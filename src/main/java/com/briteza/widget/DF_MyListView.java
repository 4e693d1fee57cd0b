/*
 * A ListView with three optional behaviours. It can measure itself expanded so all rows show
 * inside a scrolling parent, and it can pick a selector by row position for rounded-corner
 * styling. It also supports pull-down refresh plus a load-more footer. bindSwipeRefresh and
 * setupLoadMoreFooter keep the swipe layout, footer and fail view in fields. After each request
 * the caller reports through onDataLoaded, onDataLoadedWithPage or setRequestFail, which stop the
 * spinner, reset the loading state and choose which footer parts show.
 */
package com.briteza.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.briteza.R;
import com.briteza.util.LogUtil;

/**
 * 自定义 LieView
 * 
 */
public class DF_MyListView extends ListView {

	private final String tag = DF_MyListView.class.getSimpleName();
	/**
	 * When true, onMeasure ignores the parent's height limit.
	 */
	private boolean measureExpanded = false;
	/**
	 * When true, each touch down picks a selector drawable matching the touched row's position.
	 */
	private boolean cornerRectangle = false;

	// ====================上拉自动加载==================
	private View footerView;
	private FrameLayout failView;
	private DF_SwipeRefreshLayout swipeRefreshLayout;
	int pageSize = 20;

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
	int itemCount;
	private RefreshMode refreshMode = RefreshMode.dropDownRefresh;

	public DF_MyListView(Context context) {
		super(context);
	}

	public DF_MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DF_MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMeasure(boolean measureExpanded) {
		this.measureExpanded = measureExpanded;
	}

	public void setCornerRectangle(boolean cornerRectangle) {

		this.cornerRectangle = cornerRectangle;
	}

	/****
	 * 全部展开
	 * 
	 * @param widthMeasureSpec
	 * @param heightSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightSpec) {
		if (measureExpanded) {
			// Integer.MAX_VALUE >> 2 fits within a measure spec's size bits; with AT_MOST the list
			// grows to the total height of all its rows up to that bound.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightSpec);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (cornerRectangle) {
				// pointToPosition returns -1 when the touch is over no row. Row 0 gets the top
				// selector, or the single-row one if it is also the last row. The last row gets
				// the bottom selector and any other row the center one, so a 3-row list gives top,
				// center and bottom.
				int mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (mPosition != -1) {
					// Errors such as a missing drawable are caught and ignored, leaving the
					// previous selector in place.
					try {
						if (mPosition == 0) {
							if (mPosition == (getAdapter().getCount() - 1)) {// 第一个也是最后一个
								setSelector(R.drawable.lv_corners_rectangle_border_one_selected);
							} else {// 第一个
								setSelector(R.drawable.lv_corners_rectangle_border_top_selected);
							}
						} else if (mPosition == getAdapter().getCount() - 1) {
							setSelector(R.drawable.lv_corners_rectangle_border_bottom_selected);
						} else {// 中间
							setSelector(R.drawable.lv_corners_rectangle_border_center_selected);
						}
					} catch (Resources.NotFoundException e) {

					} catch (Exception e) {
					}
				}
			}
			break;
		}
		// Only the selector changes; the event still goes to ListView, so touch handling is
		// unaffected.
		return super.onInterceptTouchEvent(ev);
	}

	/******************************* 自定义 **********************************************************/
	public PageLoadListener getRefreshInterface() {
		return refreshInterface;
	}

	public void setRefreshInterface(PageLoadListener refreshInterface, int pageSize) {
		this.refreshInterface = refreshInterface;
		this.pageSize = pageSize;
	}

	public RefreshMode getRefreshMode() {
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
			// only until setupLoadMoreFooter succeeds.
			this.refreshMode = RefreshMode.dropDownRefresh;
			this.swipeRefreshLayout = refreshLayout;
			swipeRefreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
					R.color.holo_orange_light, R.color.holo_red_light);
			swipeRefreshLayout.setOnRefreshListener(new ListRefreshListener(this, refreshLayout));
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
	 * 
	 * @param layoutId
	 * @param failViewId
	 */
	public void setupLoadMoreFooter(int layoutId, int failViewId) {
		try {
			footerView = LayoutInflater.from(getContext()).inflate(layoutId, null);
			// The fail view must be a FrameLayout. A wrong id or type throws and is logged below,
			// leaving refreshMode unchanged though footerView already holds the inflated view.
			failView = (FrameLayout) footerView.findViewById(failViewId);
			failView.setOnClickListener(new ListRetryListener(this));
			addFooterView(footerView, null, true);
			setOnScrollListener(new ListScrollListener(this));
			this.refreshMode = RefreshMode.loadMore;
		} catch (Exception e) {
			LogUtil.logError(tag, "initMode_LoadMore fail !" + e.toString());
		}
	}

	/**
	 * 开启通过下拉刷新自动加载更多
	 * 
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
		// Set again so the mode is loadMore even if setupLoadMoreFooter logged a failure.
		this.refreshMode = RefreshMode.loadMore;
	}

	public void setLoadingState(DF_SwipeRefreshLayout.LoadingState loadingState) {
		if (this.swipeRefreshLayout != null) {
			this.swipeRefreshLayout.setLoadingState(loadingState);
		}
	}

	final DF_SwipeRefreshLayout.LoadingState getLoadingState() {
		DF_SwipeRefreshLayout.LoadingState state = null;
		if (this.swipeRefreshLayout != null) {
			state = this.swipeRefreshLayout.getLoadingState();
		}

		return state;
	}

	private boolean isFailViewVisible() {
		return failView != null ? failView.getVisibility() == View.VISIBLE : false;
	}

	private void showFailView() {
		if (failView != null) {
			failView.setVisibility(View.VISIBLE);
		}
	}

	final void hideFailView() {
		if (failView != null) {
			failView.setVisibility(View.GONE);
		}
	}

	private void showLoadingFooter() {
		if (footerView != null) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	private void hideLoadingFooter() {
		if (footerView != null) {
			// INVISIBLE keeps the footer row's height while hiding its content.
			footerView.setVisibility(View.INVISIBLE);
		}
	}

	/****
	 * 给listview加footer
	 */
	public void addFooter() {
		if (footerView != null) {
			// Adds the footer only while the list has no footer at all, so repeated calls do not
			// add it twice; a list already carrying another footer is left as is.
			if (getFooterViewsCount() == 0) {
				addFooterView(footerView);
			}
		}
	}

	/*****
	 * 移除Footer
	 */
	public void removeFooter() {
		if (footerView != null && getFooterViewsCount() != 0) {
			removeFooterView(footerView);
		}
	}

	final boolean isLoading() {
		// Busy while the swipe layout is in requestState or the fail overlay shows; with no swipe
		// layout the state is null, so only the overlay counts.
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
		// Fewer items than a page means no further page, so the footer hides. With pageSize 20, a
		// total of 15 hides it, while 20 shows it and clears the fail overlay.
		if (total < pageSize) {
			hideLoadingFooter();
		} else {
			showLoadingFooter();
			hideFailView();
		}
	}

	public void onDataLoadedWithPage(int total, int pageSize) {
		itemCount = total;
		this.pageSize = pageSize;
		resetLoadingState();
		// Unlike onDataLoaded, only an empty result hides the footer, and the given pageSize
		// replaces the stored one; a total of 5 with pageSize 20 still shows the footer.
		if (total == 0) {
			hideLoadingFooter();
		} else {
			showLoadingFooter();
			hideFailView();
		}
	}

	public void setRequestFail(int pageSize) {
		int total = 0;
		// Counts the rows of the adapter the list exposes, or 0 when none is set.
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

		// Done after the footer decision so every branch stops the spinner and returns to
		// defaultState.
		resetLoadingState();
	}

}
