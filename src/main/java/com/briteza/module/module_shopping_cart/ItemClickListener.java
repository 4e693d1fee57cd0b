/*
 * Forwards a tap on a whole cart row to onItemClick with its adapter position, the same callback
 * that image taps reach.
 */
package com.briteza.module.module_shopping_cart;

import android.view.View;

/**
 * 购物车单个item点击事件监听
 */
class ItemClickListener implements View.OnClickListener {

	final CartAdapter adapter;
	private final int position;

	ItemClickListener(CartAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null)
			adapter.listener.onItemClick(position);
	}
}
