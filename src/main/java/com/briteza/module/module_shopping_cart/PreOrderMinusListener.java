/*
 * Reports a quantity one lower for a pre-order item: a quantity of "3" sends "2" as the new number
 * and "3" as the old one. A quantity that fails to parse sends nothing, and no lower bound is
 * checked here.
 */
package com.briteza.module.module_shopping_cart;

import android.view.View;

import com.briteza.api.model.cart_manager.Cart_Dao.Cart_Sale_Bean;

/**
 * 预购商品数量减按钮监听
 */
class PreOrderMinusListener implements View.OnClickListener {

	final CartAdapter adapter;
	private final Cart_Sale_Bean bean;

	PreOrderMinusListener(CartAdapter adapter, Cart_Sale_Bean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			try {
				int oldNumber = Integer.parseInt(bean.quantity);
				int newNumber = oldNumber - 1;
				adapter.listener.onQuantityChange(bean.rec_id,
						String.valueOf(newNumber), bean.quantity);
			} catch (Exception e) { }
		}
	}
}
