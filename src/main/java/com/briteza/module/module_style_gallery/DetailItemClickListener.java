/*
 * Opens the goods detail screen for the tapped row of the style detail list.
 */
package com.briteza.module.module_style_gallery;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;

class DetailItemClickListener implements AdapterView.OnItemClickListener{
	final StyleGalleryDetailActivity activity;
	DetailItemClickListener(StyleGalleryDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity.context, GoodsDetailActivity.class);
		// The position indexes the activity's goodsList. That is the same list handed to the
		// adapter, so rows and ids line up.
		intent.putExtra("good_id", activity.goodsList.get(position).goods_id);
		activity.startActivity(intent);
	}
}
