/*
 * Page indicator for the banner pager that registers itself as the pager's only listener, draws
 * one dot per real banner and forwards every page event to an optional outside listener.
 * onPageSelected moves the pager from a twin end page to the real page it repeats, and
 * currentPosition, a pager page index, decides which dot is filled. startLoop reads the pager's
 * current item, so setViewPager must be called before it.
 */
package com.briteza.module.module_home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.briteza.viewpagerindicator.PageIndicator;

import java.util.Timer;

/**
 * Dots under the looping banner pager. It moves the pager off the twin pages that
 * BannerPagerAdapter adds at both ends, and with startLoop advances the pager every few seconds
 * (AutoScrollTask).
 */
public class LoopCirclePageIndicator extends View implements PageIndicator {
	/**
	 * Delay in milliseconds before the first automatic advance and between later ones, used by the
	 * Timer in startLoop.
	 */
	private static final long LOOP_PERIOD = 4000;

	ViewPager viewPager;
	int currentPosition;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private Timer timer;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LoopCirclePageIndicator(Context context) {
		this(context, null);
	}

	public LoopCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		fillPaint.setColor(Color.WHITE);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// The pager is given this view as its listener, so outside code must register through
		// setOnPageChangeListener here to still receive page events.
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPagerAt(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		currentPosition = item;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	/**
	 * Starts (or restarts) the auto scroll from the page shown now.
	 */
	public void startLoop() {
		stopLoop();
		currentPosition = viewPager.getCurrentItem();
		// A daemon timer, so it does not keep the process alive; the stopLoop call above cancels
		// any earlier timer first, so two never run together.
		timer = new Timer(true);
		timer.schedule(new AutoScrollTask(this), LOOP_PERIOD, LOOP_PERIOD);
	}

	public void stopLoop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// A pager without an adapter counts as 0 pages, which skips both twin checks below.
		int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		// The twin pages at both ends hand over to the real page they repeat.
		if (count > 2 && position == 0) {
			// With three banners count is 5: page 0 repeats the last banner and lands on page 3,
			// and page 4 repeats the first and lands on page 1; false jumps without a scroll
			// animation.
			position = count - 2;
			viewPager.setCurrentItem(position, false);
		} else if (count > 2 && position == count - 1) {
			position = 1;
			viewPager.setCurrentItem(position, false);
		}
		currentPosition = position;
		invalidate();
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		// The two twin pages get no dot of their own; a single banner (count 3, one dot) draws
		// nothing.
		int dots = viewPager.getAdapter().getCount() - 2;
		if (dots <= 1) {
			return;
		}
		// Dot size follows the view's height and centres are one height apart: for height 20,
		// width 100 and three dots, the radius is 5 and the centres sit at x 30, 50 and 70.
		float radius = getHeight() / 4f;
		float gap = radius * 4;
		float left = (getWidth() - gap * (dots - 1)) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < dots; i++) {
			// Page 1 holds the first banner, so dot i is filled when currentPosition is i + 1.
			canvas.drawCircle(left + gap * i, y, radius, i == currentPosition - 1 ? fillPaint : strokePaint);
		}
	}
}
