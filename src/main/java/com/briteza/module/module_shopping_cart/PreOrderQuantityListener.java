/*
 * Submits a typed quantity for a pre-order item when the keyboard's Done action fires. The field's
 * text is passed as the new number and the bean's stored quantity as the old one.
 */
package com.briteza.module.module_shopping_cart;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.briteza.api.model.cart_manager.Cart_Dao.Cart_Sale_Bean;
import com.briteza.util.LogUtil;

class PreOrderQuantityListener implements TextView.OnEditorActionListener {

	final CartAdapter adapter;
	private final Cart_Sale_Bean bean;

	PreOrderQuantityListener(CartAdapter adapter, Cart_Sale_Bean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		// 输入完成时提交新数量
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			LogUtil.logDebug("TAG", "onEditorAction==我输入完成了");
			if (adapter.listener != null) {
				try {
					// The text goes through unparsed, so empty or non-numeric input reaches the
					// callback as typed.
					adapter.listener.onQuantityChange(bean.rec_id, v
							.getText().toString(), bean.quantity);
				} catch (Exception e) { }
			}
			// Only Done is consumed; any other action returns false so that default editor
			// handling still runs.
			result = true;
		}
		return result;
	}
	
}
