package com.briteza.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.briteza.R;
import com.briteza.util.LogUtil;

import java.util.ArrayList;

/**
 * 自定义 GridView: the grid twin of DF_MyListView (pull-to-refresh binding, load-more footer with
 * a retry view, full-height measuring), with header and footer rows that span all columns.
 * Item clicks report the position among the adapter's own items, not counting header cells.
 */
public class DF_GridView extends GridView {

	private final String tag = DF_GridView.class.getSimpleName();
	private boolean measureExpanded = false;

	// ====================上拉自动加载==================
	private View footerView;
	private FrameLayout failView;
	private DF_SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Default until setRefreshInterface sets the screen's page size.
	 */
	int pageSize = 20;

	// ============自定义变量=================
	PageLoadListener refreshInterface;
	/**
	 * The total passed to the last onDataLoaded.
	 */
	int itemCount;
	GridScrollCallback onScrollListener;
	GridScrollListener scrollChangeListener;
	int firstVisiblePosition;
	int scrollY;
	/** Height and top of the first visible cell, by its position, for working out the scroll offset. */
	SparseArray<ItemRecord> itemRecords = new SparseArray<ItemRecord>();

	// ============头部和底部==================
	/** Set from setNumColumns, which GridView's constructor already calls, so it has no initializer. */
	private int requestedColumns;
	final ArrayList<FixedCell> headers = new ArrayList<FixedCell>();
	final ArrayList<FixedCell> footers = new ArrayList<FixedCell>();
	private HeaderGridAdapter gridAdapter;

	public DF_GridView(Context context) {
		super(context);
		initView();
	}

	public DF_GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Load-more, the outer scroll listeners and the scroll offset all go through this listener.
		setOnScrollListener(new com.briteza.widget.GridScrollListener(this));
	}

	class ItemRecord {
		int height;
		int top;
	}

	/** Scroll events passed on to the screen (setOnGVScrollListener). */
	public interface GridScrollCallback {
		void onScrollStateChanged(AbsListView view, int scrollState);

		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	/** Scroll events with the distance the grid has scrolled from its top (setScrollInterface). */
	public interface GridScrollListener {
		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

		void onScrollDistance(int distance);
	}

	public void setOnGVScrollListener(GridScrollCallback listener) {
		this.onScrollListener = listener;
	}

	public void setScrollInterface(GridScrollListener listener) {
		this.scrollChangeListener = listener;
	}

	public void setMeasure(boolean measureExpanded) {
		this.measureExpanded = measureExpanded;
	}

	/****
	 * 全部展开
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightSpec) {
		if (measureExpanded) {
			// As in DF_MyListView: a very large AT_MOST height measures every row, so the grid can
			// sit at full height inside a scrolling parent.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightSpec);
		}
	}

	// ============头部和底部==================
	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		// AUTO_FIT (-1) is stored too and sends getColumnCount to getNumColumns. Header and footer
		// rows take one cell per column, so the adapter's count changes and must be re-read.
		requestedColumns = numColumns;
		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
	}

	/** Columns used to lay out header and footer rows; an auto-fit grid uses its last layout's count. */
	final int getColumnCount() {
		// An auto-fit grid can report AUTO_FIT before its first layout; 1 keeps the row math from
		// dividing by zero.
		int columns = requestedColumns > 0 ? requestedColumns : getNumColumns();
		return columns > 0 ? columns : 1;
	}

	/**
	 * Adds a row above the items that spans all columns. Taps on it reach the item click
	 * listener only when isSelectable is true.
	 */
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		// A header added after setAdapter shifts every item by a row; the notify makes the grid
		// re-read positions.
		headers.add(new FixedCell(v, data, isSelectable));
		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
	}

	public boolean removeHeaderView(View v) {
		return removeFixedView(headers, v);
	}

	public void addFooterView(View v, Object data, boolean isSelectable) {
		footers.add(new FixedCell(v, data, isSelectable));
		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Matched by identity, first match only; nothing is notified when no cell matched.
	 */
	private boolean removeFixedView(ArrayList<FixedCell> cells, View v) {
		for (int i = 0; i < cells.size(); i++) {
			if (cells.get(i).view == v) {
				cells.remove(i);
				if (gridAdapter != null) {
					gridAdapter.notifyDataSetChanged();
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Wrapped even without headers or footers, so adding them later only needs a notify.
		gridAdapter = adapter == null ? null : new HeaderGridAdapter(this, adapter);
		super.setAdapter(gridAdapter);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Shifts by whole header rows: with 1 header and 3 columns, grid position 5 reaches the
		// listener as item 2. A tap on a selectable header gives a negative position.
		return super.performItemClick(view, position - headers.size() * getColumnCount(), id);
	}

	/**
	 * A header or footer row: its view in a frame as wide as the grid, placed in the row's first
	 * cell.
	 */
	final class FixedCell {
		final View view;
		final Object data;
		final boolean selectable;
		final FrameLayout container;

		FixedCell(View view, Object data, boolean selectable) {
			this.view = view;
			this.data = data;
			this.selectable = selectable;
			container = new FullWidthLayout(getContext());
			// The view must not have a parent yet, or addView throws.
			container.addView(view);
		}
	}

	/** Measures itself as wide as the grid's content, whatever width its cell gives it. */
	final class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The frame takes the grid's inner width, so it spills out of its one-column cell
			// across the rest of the row.
			int width = DF_GridView.this.getMeasuredWidth() - DF_GridView.this.getPaddingLeft()
					- DF_GridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * An empty cell after a header, footer or the last items of an unfilled row. It is as tall
	 * as the first cell of its row, because the grid places the next row under a row's last cell.
	 */
	final class RowFiller extends View {
		private final int column;

		RowFiller(Context context, int column) {
			super(context);
			this.column = column;
			// INVISIBLE, not GONE, so the filler still takes space in its row.
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = 0;
			// column is the filler's place in its row, so the row's first cell sits that many
			// children before it.
			int first = indexOfChild(this) - column;
			// When the row's first cell is not a child, the filler is 0 tall.
			if (first >= 0 && first < getChildCount()) {
				height = getChildAt(first).getMeasuredHeight();
			}
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	/******************************* 自定义 **********************************************************/
	public void setRefreshInterface(PageLoadListener refreshInterface, int pageSize) {
		this.refreshInterface = refreshInterface;
		this.pageSize = pageSize;
	}

	/**
	 * 设置下拉刷新控件，并将refreshLayout与GridView绑定。
	 */
	@SuppressLint("InlinedApi")
	public void bindSwipeRefresh(DF_SwipeRefreshLayout refreshLayout) {
		if (refreshLayout != null) {
			this.swipeRefreshLayout = refreshLayout;
			swipeRefreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
					R.color.holo_orange_light, R.color.holo_red_light);
			swipeRefreshLayout.setOnRefreshListener(new GridRefreshListener(this, refreshLayout));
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
	 */
	public void setupLoadMoreFooter(int layoutId, int failViewId) {
		// A failView id that is missing or not a FrameLayout throws here; it is logged and the
		// footer is not added.
		try {
			// Inflated without a parent, so layout params on the layout's root are dropped.
			footerView = LayoutInflater.from(getContext()).inflate(layoutId, null);
			failView = (FrameLayout) footerView.findViewById(failViewId);
			failView.setOnClickListener(new GridRetryListener(this));
			// Not selectable: the footer's cell is no item, and its retry view takes the taps.
			addFooterView(footerView, null, false);
		} catch (Exception e) {
			LogUtil.logError(tag, "initMode_LoadMore fail !" + e.toString());
		}
	}

	/**
	 * 开启通过下拉刷新自动加载更多
	 */
	public void enableLoadMore(DF_SwipeRefreshLayout refreshLayout) {
		bindSwipeRefresh(refreshLayout);
		initLoadMoreFooter();
	}

	/**
	 * Shows the load-more footer, adding it the first time, for a grid with no refresh layout.
	 */
	public void showLoadMore() {
		// The guard keeps repeated calls from adding a second footer.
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
			// INVISIBLE keeps the footer's row height, so the items do not shift when it hides.
			footerView.setVisibility(View.INVISIBLE);
		}
	}

	final boolean isLoading() {
		// A visible retry view counts as loading too, until the retry is tapped.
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
		// A result smaller than pageSize is read as the final page.
		if (total < pageSize) {
			hideLoadingFooter();
		} else {
			showLoadingFooter();
			hideFailView();
		}
	}

	public void setRequestFail(int pageSize) {
		int total = 0;
		if (getAdapter() != null) {
			// The adapter here is the header wrapper, so header, filler and footer cells are
			// counted along with items.
			total = getAdapter().getCount();
		}

		// Three cases: less than a page, nothing more to load; a failed pull-to-refresh, back to
		// the top without a retry view; otherwise a failed load-more, which shows the retry view.
		if (total < pageSize) {
			setSelection(0);
			hideLoadingFooter();
		} else if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
			setSelection(0);
			showLoadingFooter();
			hideFailView();
			// A count that is not a whole number of pages means the last page already came, e.g.
			// 45 at 20 a page, so the footer hides again.
			if (total % pageSize > 0) {
				hideLoadingFooter();
			}
		} else {
			showLoadingFooter();
			showFailView();
		}

		// Reset after the footer changes; isLoading can still be true while the retry view shows.
		resetLoadingState();
	}

	/**
	 * Distance scrolled from the top: the recorded heights of the rows above the first visible
	 * one, plus how far that row has moved up.
	 */
	final int getScrolledY() {
		int height = 0;
		// Positions with no record add 0, so the distance reads short until those positions have
		// been seen.
		for (int i = 0; i < firstVisiblePosition; i++) {
			ItemRecord record = itemRecords.get(i);
			if (record != null) {
				height += record.height;
			}
		}
		ItemRecord current = itemRecords.get(firstVisiblePosition);
		if (current == null) {
			// No record yet for the first visible position counts as top 0.
			current = new ItemRecord();
		}
		// top is 0 or negative once the row has moved up, so subtracting adds its hidden part:
		// rows of 200 and 200 above and top -50 give 450.
		return height - current.top;
	}
}
