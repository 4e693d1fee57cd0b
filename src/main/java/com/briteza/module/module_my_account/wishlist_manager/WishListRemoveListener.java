/*
 * Holds one product and the wishlist activity. A tap on the remove button passes that product to
 * removeGoods, which sends the removal and reloads the list from page 1 on success.
 */
package com.briteza.module.module_my_account.wishlist_manager;

import android.view.View;

import com.briteza.api.model.product_bean.ProductItemBean;

/**
 * The row's remove button: takes the product off the wishlist.
 */
class WishListRemoveListener implements View.OnClickListener {
	final MyWishListActivity activity;
	private final ProductItemBean goods;

	WishListRemoveListener(MyWishListActivity activity, ProductItemBean goods) {
		this.activity = activity;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		activity.removeGoods(goods);
	}
}
