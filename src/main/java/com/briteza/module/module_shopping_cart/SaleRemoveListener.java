/*
 * Hands a sale item's rec_id to onRemoveClick when its remove button is tapped; no confirmation
 * step happens in this class.
 */
package com.briteza.module.module_shopping_cart;

import android.view.View;

import com.briteza.api.model.cart_manager.Cart_Dao.Cart_Sale_Bean;

/**
 * 正式购物车商品删除监听
 */
class SaleRemoveListener implements View.OnClickListener {

	final CartAdapter adapter;
	private final Cart_Sale_Bean bean;

	SaleRemoveListener(CartAdapter adapter, Cart_Sale_Bean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null)
			adapter.listener.onRemoveClick(bean.rec_id);
	}
}
