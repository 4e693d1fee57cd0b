/*
 * Copies each change of this view's scroll position onto one other view set through
 * setAnotherView.
 */
package com.briteza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/***
 * 可以联动的 水平滚动条
 * 
 */
public class DF_HorizontalScrollView extends HorizontalScrollView {

	public DF_HorizontalScrollView(Context context) {
		super(context);
	}

	public DF_HorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (anotherView != null) {
			// Passes both coordinates unchanged, so the linked view moves to the same x and y
			// offset; scrolling that view does not move this one.
			anotherView.scrollTo(l, t);
		}
	}

	private View anotherView;

	public void setAnotherView(View seekbar) {
		anotherView = seekbar;
	}

}
