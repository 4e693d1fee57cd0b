/*
 * Item click listener that opens the detail page for the clicked recently viewed goods, passing
 * its id as "good_id".
 */
package com.briteza.module.module_recently_viewed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;

class RecentlyViewedItemClickListener implements AdapterView.OnItemClickListener{
	final RecentlyViewedActivity activity;
	RecentlyViewedItemClickListener(RecentlyViewedActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.goodsList.size() > position) {
			// Is_preSale equal to "1" opens PreGoodsDetailActivity; a null or any other value
			// opens GoodsDetailActivity. The null check comes first so equals is never called on
			// null.
			if (activity.goodsList.get(position).getIs_preSale() != null
					&& activity.goodsList.get(position).getIs_preSale().equals("1")) {
				Intent it = new Intent(activity, PreGoodsDetailActivity.class);
				it.putExtra("good_id", activity.goodsList.get(position).getGoods_id());
				activity.startActivity(it);
			} else {
				Intent it = new Intent(activity, GoodsDetailActivity.class);
				it.putExtra("good_id", activity.goodsList.get(position).getGoods_id());
				activity.startActivity(it);
			}

		}
	}
	
}
