/*
 * Builds one wishlist row per entry of the list it shares with MyWishListActivity. Recycled row
 * views are reused through a ViewHolder kept in the view's tag. Each row loads the thumbnail, name
 * and price, and its remove button passes that row's product to the activity's removeGoods.
 */
package com.briteza.module.module_my_account.wishlist_manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.R;
import com.briteza.api.model.product_bean.ProductItemBean;
import com.briteza.request.volley_request.ImageLoaderHelper;

import java.util.List;

/**
 * Wishlist rows: image, name, price and the remove button. Shares the activity's list.
 */
class MyWishListAdapter extends BaseAdapter {

	private final MyWishListActivity activity;
	/**
	 * This is the activity's own list, not a copy. The adapter only reads it, so the activity must
	 * call notifyDataSetChanged after changing it.
	 */
	private final List<ProductItemBean> goodsList;

	MyWishListAdapter(MyWishListActivity activity, List<ProductItemBean> goodsList) {
		this.activity = activity;
		this.goodsList = goodsList;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_wishlist, parent, false);
			holder = new ViewHolder();
			holder.image = (NetworkImageView) convertView.findViewById(R.id.iwl_iv_goods);
			holder.name = (TextView) convertView.findViewById(R.id.iwl_tv_name);
			holder.price = (TextView) convertView.findViewById(R.id.iwl_tv_price);
			holder.remove = (Button) convertView.findViewById(R.id.iwl_bn_remove);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductItemBean goods = goodsList.get(position);
		ImageLoaderHelper.loadNetworkImage(goods.goods_thumb, holder.image);
		holder.name.setText(goods.goods_name);
		// The price is good_price's unit price with symbol when good_price is present; otherwise
		// it is the plain shop_price.
		holder.price.setText(goods.good_price != null ? goods.good_price.unit_price_symbol : goods.shop_price);
		// A new listener is set on every bind, so a recycled row removes the product it now shows,
		// not the one it was first built for.
		holder.remove.setOnClickListener(new WishListRemoveListener(activity, goods));
		return convertView;
	}

	static class ViewHolder {
		NetworkImageView image;
		TextView name;
		TextView price;
		Button remove;
	}
}
