/*
 * Callback contract through which cart rows report quantity edits, remove taps and row taps to the
 * screen hosting them.
 */
package com.briteza.module.module_shopping_cart;

public interface CartActionListener {

	void onQuantityChange(String recId, String newNumber, String quantity);

	/**
	 * 商品删除按钮点击事件
	 * @param recId 购物车记录 ID
	 */
	void onRemoveClick(String recId);

	void onItemClick(int position);

}
