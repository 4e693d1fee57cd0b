/*
 * Stand-in for the huewu PLA library (a multi-column list), which is not served: a small working
 * replacement written from its callers. This class keeps one child per adapter item (no view
 * recycling) followed by the footer views, scrolls them by touch and fling, reports the scroll
 * state and the visible range to the OnScrollListener (footers count as positions after the items,
 * as the callers' load-more arithmetic expects), and reports taps on items to the
 * OnItemClickListener. Subclasses place the items (placeItems); footers span the full width below.
 */
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out every adapter item as an attached child on each measure, through the subclass's
 * placeItems and placeChild, then stacks the footers below the items; onLayout shifts all children
 * up by scrollOffset, setScrollOffset moves them in place, and the touch handlers drive drags,
 * flings and taps. Unlike the library's list, which keeps only the rows on screen as children,
 * this stub keeps every item view attached, so each onMeasure measures all of them and a child's
 * index is its list position.
 */
public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		/** Positions count the items first, then the footer views. */
		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	/** The size an item view asks for; its width is always the column width. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private final List<View> itemViews = new ArrayList<View>();
	private final List<Integer> itemViewTypes = new ArrayList<Integer>();
	private final List<View> footerViews = new ArrayList<View>();
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			buildChildren();
		}

		@Override
		public void onInvalidated() {
			buildChildren();
		}
	};
	private ListAdapter adapter;
	private OnScrollListener onScrollListener;
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	private int[] childLefts = new int[0];
	private int[] childTops = new int[0];
	private int contentHeight;
	private int scrollOffset;
	private int pendingSelection = -1;

	private final OverScroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private VelocityTracker velocityTracker;
	private float downY;
	private float lastY;
	private boolean dragging;
	private View pressedChild;
	private Drawable selector;

	public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/** Lays out children 0..itemCount-1 within width from (left, top); returns the items' bottom. */
	protected abstract int placeItems(int itemCount, int left, int top, int width);

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		itemViews.clear();
		itemViewTypes.clear();
		scroller.abortAnimation();
		scrollOffset = 0;
		buildChildren();
	}

	public void addFooterView(View view) {
		footerViews.add(view);
		attach(view);
		requestLayout();
	}

	public void setOnScrollListener(OnScrollListener listener) {
		onScrollListener = listener;
	}

	public void setSelector(int resId) {
		selector = getContext().getDrawable(resId);
	}

	/** Scrolls the item at position to the top at the next layout. */
	public void setSelection(int position) {
		scroller.abortAnimation();
		pendingSelection = position;
		requestLayout();
	}

	/** Makes one child per item (handing each its previous view to rebind), then the footers. */
	private void buildChildren() {
		pressedChild = null;
		removeAllViewsInLayout();
		List<View> oldViews = new ArrayList<View>(itemViews);
		List<Integer> oldTypes = new ArrayList<Integer>(itemViewTypes);
		itemViews.clear();
		itemViewTypes.clear();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			int type = adapter.getItemViewType(i);
			View convertView = i < oldViews.size() && type >= 0 && oldTypes.get(i) == type ? oldViews.get(i) : null;
			// Unlike the library's list, which calls getView only for rows that fit on screen,
			// this loop calls getView for every adapter item on each data change, so the work
			// grows with getCount().
			View child = adapter.getView(i, convertView, this);
			itemViews.add(child);
			itemViewTypes.add(type);
			attach(child);
		}
		for (View footer : footerViews) {
			attach(footer);
		}
		requestLayout();
		invalidate();
	}

	private void attach(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** Measures a child to the given width and the height its layout params ask for; returns that height. */
	protected int measureCell(View child, int width) {
		if (child.getVisibility() == View.GONE) {
			return 0;
		}
		ViewGroup.LayoutParams params = child.getLayoutParams();
		int heightSpec = params != null && params.height >= 0
				? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		return child.getMeasuredHeight();
	}

	/** Sets where child index goes, in content coordinates (before scrolling). */
	protected void placeChild(int index, int left, int top) {
		childLefts[index] = left;
		childTops[index] = top;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int count = getChildCount();
		childLefts = new int[count];
		childTops = new int[count];
		int itemCount = itemViews.size();
		int bottom = placeItems(itemCount, getPaddingLeft(), getPaddingTop(), innerWidth);
		for (int i = itemCount; i < count; i++) {
			View footer = getChildAt(i);
			int height = measureCell(footer, innerWidth);
			placeChild(i, getPaddingLeft(), bottom);
			bottom += height;
		}
		contentHeight = bottom + getPaddingBottom();
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int height;
		switch (MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.EXACTLY:
			height = heightSize;
			break;
		case MeasureSpec.AT_MOST:
			height = Math.min(contentHeight, heightSize);
			break;
		default:
			height = contentHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = Math.min(getChildCount(), childTops.length);
		if (pendingSelection >= 0) {
			scrollOffset = pendingSelection < count ? childTops[pendingSelection] - getPaddingTop() : 0;
			pendingSelection = -1;
		}
		scrollOffset = Math.max(0, Math.min(scrollOffset, maxScrollOffset()));
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int top = childTops[i] - scrollOffset;
			child.layout(childLefts[i], top, childLefts[i] + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
		notifyScroll();
	}

	private int maxScrollOffset() {
		return Math.max(0, contentHeight - getHeight());
	}

	private void setScrollOffset(int offset) {
		offset = Math.max(0, Math.min(offset, maxScrollOffset()));
		if (offset == scrollOffset) {
			return;
		}
		int delta = scrollOffset - offset;
		scrollOffset = offset;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetTopAndBottom(delta);
		}
		invalidate();
		notifyScroll();
	}

	private void notifyScroll() {
		if (onScrollListener != null) {
			int first = getFirstVisiblePosition();
			int last = getLastVisiblePosition();
			onScrollListener.onScroll(this, first, last < first ? 0 : last - first + 1, getChildCount());
		}
	}

	private void setScrollState(int state) {
		if (state != scrollState) {
			scrollState = state;
			if (onScrollListener != null) {
				onScrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	private boolean isOnScreen(View child) {
		int top = child.getTop();
		int bottom = child.getBottom();
		if (top == bottom) {
			return top >= 0 && top <= getHeight();
		}
		return bottom > 0 && top < getHeight();
	}

	@Override
	public int getFirstVisiblePosition() {
		for (int i = 0; i < getChildCount(); i++) {
			if (isOnScreen(getChildAt(i))) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getLastVisiblePosition() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (isOnScreen(getChildAt(i))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected int computeVerticalScrollRange() {
		return contentHeight;
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return scrollOffset;
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		trackVelocity(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			dragging = false;
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				startDrag();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
				lastY = event.getY();
				startDrag();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endTouch();
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			pressedChild = itemAt((int) event.getX(), (int) event.getY());
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(event);
			if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
				lastY = event.getY();
				startDrag();
			}
			if (dragging) {
				int dy = (int) (lastY - event.getY());
				if (dy != 0) {
					setScrollOffset(scrollOffset + dy);
					lastY -= dy;
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			trackVelocity(event);
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getYVelocity();
				if (Math.abs(velocity) > minFlingVelocity && maxScrollOffset() > 0) {
					scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, 0, maxScrollOffset());
					setScrollState(OnScrollListener.SCROLL_STATE_FLING);
					postInvalidateOnAnimation();
				} else {
					setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
				}
			} else if (pressedChild != null) {
				int position = indexOfChild(pressedChild);
				performItemClick(pressedChild, position, adapter.getItemId(position));
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			}
			endTouch();
			return true;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			if (scroller.computeScrollOffset()) {
				setScrollOffset(scroller.getCurrY());
				postInvalidateOnAnimation();
			} else {
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			}
		}
	}

	private void startDrag() {
		dragging = true;
		pressedChild = null;
		if (maxScrollOffset() > 0 && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
	}

	private void endTouch() {
		dragging = false;
		pressedChild = null;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		invalidate();
	}

	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	/** The enabled item view under (x, y), or null (footers and gaps). */
	private View itemAt(int x, int y) {
		for (int i = 0; i < itemViews.size() && i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()) {
				return adapter.isEnabled(i) ? child : null;
			}
		}
		return null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (selector != null && pressedChild != null) {
			selector.setBounds(pressedChild.getLeft(), pressedChild.getTop(), pressedChild.getRight(), pressedChild.getBottom());
			selector.setState(new int[] { android.R.attr.state_pressed });
			selector.draw(canvas);
		}
	}
}
