/*
 * Stand-in for the huewu PLA library (a multi-column list), which is not served: a small working
 * replacement written from its callers. Places each item in the shortest of the columns (a
 * waterfall), at the column's width and the height that the item's layout params ask for. The
 * column count is 2, or android:numColumns where the layout gives it.
 */
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.huewu.pla.lib.internal.PLA_AbsListView;

import java.util.Arrays;

public class MultiColumnListView extends PLA_AbsListView {
	private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
	private static final int DEFAULT_COLUMNS = 2;

	private final int columnCount;

	public MultiColumnListView(Context context) {
		this(context, null);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int columns = attrs == null ? DEFAULT_COLUMNS : attrs.getAttributeIntValue(ANDROID_NAMESPACE, "numColumns", DEFAULT_COLUMNS);
		columnCount = Math.max(1, columns);
	}

	@Override
	protected int placeItems(int itemCount, int left, int top, int width) {
		int columnWidth = width / columnCount;
		int[] columnBottoms = new int[columnCount];
		Arrays.fill(columnBottoms, top);
		for (int i = 0; i < itemCount; i++) {
			int column = 0;
			for (int c = 1; c < columnCount; c++) {
				if (columnBottoms[c] < columnBottoms[column]) {
					column = c;
				}
			}
			int height = measureCell(getChildAt(i), columnWidth);
			placeChild(i, left + column * columnWidth, columnBottoms[column]);
			columnBottoms[column] += height;
		}
		int bottom = top;
		for (int columnBottom : columnBottoms) {
			bottom = Math.max(bottom, columnBottom);
		}
		return bottom;
	}
}
