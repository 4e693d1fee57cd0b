package com.briteza.module.module_home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.api.model.product_bean.ProductItemBean;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;

/**
 * A product opens its detail screen, or the pre-order one when it is not on sale yet.
 */
class ProductItemClickListener implements AdapterView.OnItemClickListener {
	final HomeGoodsFragment fragment;

	ProductItemClickListener(HomeGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions past the data, such as the load-more footer, open nothing.
		if (position < fragment.items.size()) {
			ProductItemBean item = fragment.items.get(position);
			Intent intent = new Intent(fragment.getActivity(),
					"0".equals(item.is_pre_sale) ? GoodsDetailActivity.class : PreGoodsDetailActivity.class);
			intent.putExtra(fragment.goodIdKey, item.goods_id);
			fragment.startActivity(intent);
		}
	}
}
