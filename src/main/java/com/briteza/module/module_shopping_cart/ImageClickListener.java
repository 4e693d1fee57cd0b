/*
 * Forwards a tap on a row's image to onItemClick with that row's adapter position, and does
 * nothing when no listener is set.
 */
package com.briteza.module.module_shopping_cart;

import android.view.View;

/**
 * 购物车单个item图片点击监听
 */
class ImageClickListener implements View.OnClickListener {

	final CartAdapter adapter;
	private final int position;

	ImageClickListener(CartAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null)
			adapter.listener.onItemClick(position);
	}
}
