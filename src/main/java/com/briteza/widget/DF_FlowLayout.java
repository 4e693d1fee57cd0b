/*
 * Lays children out left to right, starting a new row when the next child, margins included, would
 * pass the width inside the padding. onMeasure sizes the container from the widest row and the
 * summed row heights. onLayout regroups the children into rows and places them, returning left to
 * the padding at each row. Every child's params must be MarginLayoutParams, which
 * generateLayoutParams supplies for children inflated from XML.
 */
package com.briteza.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局
 * 
 */
public class DF_FlowLayout extends ViewGroup {

	/** 保留所有的行 */
	private List<List<View>> rows = new ArrayList<List<View>>();
	/** 每一行的高度 */
	private List<Integer> rowHeights = new ArrayList<Integer>();

	public DF_FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DF_FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public DF_FlowLayout(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int width = 0;
		int height = 0;

		// 记录每一行的宽度，width不断取最大宽度
		int lineWidth = 0;
		// 每一行的高度，累加至height
		int lineHeight = 0;
		// 当前流式布局子View个数
		int cCount = getChildCount();

		// A child wraps when it would push the row past the padded width. With 300 px available
		// and children 120, 120 and 100 px wide, the third starts a new row (240 + 100 > 300),
		// giving width 240 and the two rows' heights summed. A first child wider than the space
		// also wraps, adding an empty row of height 0.
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			// 测量子View的宽和高
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// 得到LayoutParams
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			// 子View占据的宽度
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			// 子View占据的高度
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// 换行时候
			if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
				// 对比得到最大的宽度
				width = Math.max(lineWidth, width);
				// 记录总高度
				height += lineHeight;
				// 重置lineWidth
				lineWidth = childWidth;
				// 记录行高
				lineHeight = childHeight;

			} else
			// 不换行情况
			{
				// 叠加行宽
				lineWidth += childWidth;
				// 得到最大的行高
				lineHeight = Math.max(lineHeight, childHeight);
			}
			// 特殊情况，最后一行
			if (i == cCount - 1) {
				// The last row is never closed by a wrap, so it is folded in here; with no
				// children the loop never runs and the content size stays 0.
				width = Math.max(lineWidth, width);
				height += lineHeight;
			}

		}

		// An EXACTLY spec keeps the parent's size; other modes use the content size plus padding,
		// without clamping it to the parent's limit.
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize
				: width + getPaddingLeft() + getPaddingRight(),
				heightMode == MeasureSpec.EXACTLY ? heightSize : height + getPaddingTop()
						+ getPaddingBottom());

	}

	/**
	 * 存储所有的View，按行记录
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// The row lists are rebuilt on every layout pass from the sizes measured in onMeasure.
		rows.clear();
		rowHeights.clear();

		// 得到内容的宽度
		int width = getWidth();

		int lineWidth = 0;
		int lineHeight = 0;

		// 存储每一行所有的childView
		List<View> lineViews = new ArrayList<View>();
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			// 如果已经需要换行
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			// Applies the same wrap rule as onMeasure, but against the laid-out width from
			// getWidth.
			if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
				// 记录LineHeight
				rowHeights.add(lineHeight);
				// 记录当前行的Views
				rows.add(lineViews);
				// 重置行的宽高
				lineWidth = 0;
				lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
				// 重置view的集合
				lineViews = new ArrayList<View>();
			}
			lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
			lineViews.add(child);
		}
		// 记录最后一行
		rowHeights.add(lineHeight);
		// The final row is added even when empty, so rows always holds at least one list.
		rows.add(lineViews);

		// 得到总行数
		int rowCount = rows.size();

		int left = getPaddingLeft();
		int top = getPaddingTop();

		for (int i = 0; i < rowCount; i++) {
			// 当前行的所有的View
			List<View> views = rows.get(i);
			int rowHeight = rowHeights.get(i);

			for (int j = 0; j < views.size(); j++) {
				View child = views.get(j);
				// GONE children are not placed, but they were still grouped into a row above, so
				// their measured width counted toward wrapping.
				if (child.getVisibility() == View.GONE) {
					continue;
				}

				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();

				child.layout(lc, tc, rc, bc);

				left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
			}
			left = getPaddingLeft();
			// Each row advances top by its tallest child plus margins; children are top-aligned
			// within their row.
			top += rowHeight;
		}

	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Needed because onMeasure and onLayout cast every child's params to MarginLayoutParams;
		// children added in code must carry such params themselves.
		return new MarginLayoutParams(getContext(), attrs);
	}
}
