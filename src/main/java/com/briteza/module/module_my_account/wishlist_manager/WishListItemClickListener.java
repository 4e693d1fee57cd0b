package com.briteza.module.module_my_account.wishlist_manager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.api.model.product_bean.ProductItemBean;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;

/**
 * Opens the tapped product: the pre-sale detail when is_pre_sale is "1", else the normal detail.
 */
class WishListItemClickListener implements AdapterView.OnItemClickListener {
	final MyWishListActivity activity;

	WishListItemClickListener(MyWishListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The load-more footer has a position past the list.
		if (position < activity.goodsList.size()) {
			ProductItemBean goods = activity.goodsList.get(position);
			// Any other is_pre_sale value, null included, opens the normal detail.
			Intent it = new Intent(activity, "1".equals(goods.is_pre_sale) ? PreGoodsDetailActivity.class
					: GoodsDetailActivity.class);
			// The product id goes in the "good_id" extra for either screen.
			it.putExtra("good_id", goods.goods_id);
			activity.startActivity(it);
		}
	}
}
