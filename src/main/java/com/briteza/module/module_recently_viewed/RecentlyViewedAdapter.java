/*
 * Binds each RecentlyViewGoods to a list row showing image, name, price, struck-through old price,
 * state and an optional order state. The constructor keeps the given list by reference, so the
 * activity's goodsList and this adapter share the same items, and notifyDataSetChanged after
 * clearing that list empties the view.
 */
package com.briteza.module.module_recently_viewed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.R;
import com.briteza.db.model.RecentlyViewGoods;
import com.briteza.request.volley_request.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class RecentlyViewedAdapter extends BaseAdapter {

	private Context context;
	private List<RecentlyViewGoods> goodsList = new ArrayList<RecentlyViewGoods>();

	// 构造函数
	public RecentlyViewedAdapter(Context context, List<RecentlyViewGoods> goodsList) {
		this.context = context;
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
		// Every row reports id 0, so the id passed to item click listeners carries nothing; clicks
		// are resolved by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: a row is inflated and its views cached in a ViewHolder tag once, and
		// later calls take the holder from convertView's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_recently_viewed_listview_item, null);
			holder.image = (NetworkImageView) convertView.findViewById(R.id.arvli_goods_img);
			holder.name = (TextView) convertView.findViewById(R.id.arvli_goods_name);
			holder.price = (TextView) convertView.findViewById(R.id.arvli_goods_price);
			holder.oldPrice = (TextView) convertView.findViewById(R.id.arvli_goods_old_price);
			holder.state = (TextView) convertView.findViewById(R.id.arvli_goods_state);
			holder.orderStateLayout = (LinearLayout) convertView.findViewById(R.id.arvli_ll_goods_order_state);
			holder.orderState = (TextView) convertView.findViewById(R.id.arvli_goods_order_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoaderHelper.loadNetworkImage(goodsList.get(position).getGoods_thumbImgUrl(), holder.image);
		holder.name.setText(goodsList.get(position).getGoods_name());
		holder.price.setText(goodsList.get(position).getGoods_price());
		holder.oldPrice.setText(goodsList.get(position).getGoods_old_price());
		// setFlags replaces the paint's flags with strike-through plus anti-aliasing, and this is
		// applied again on every bind.
		holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//添加中间横线
		holder.state.setText(goodsList.get(position).getGoods_state());
		// An empty or null order state clears the text, so a recycled row does not keep another
		// item's value. It also sets the layout to INVISIBLE, which still takes its space in the
		// row.
		if (!TextUtils.isEmpty(goodsList.get(position).getGoods_order_state())) {
			holder.orderState.setText(goodsList.get(position).getGoods_order_state());
			holder.orderStateLayout.setVisibility(View.VISIBLE);
		} else {
			holder.orderState.setText(null);
			holder.orderStateLayout.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		NetworkImageView image;// 商品图片
		TextView name;// 商品名称
		TextView price;// 商品价格
		TextView oldPrice;// 商品原价
		TextView state;// 商品状态
		LinearLayout orderStateLayout;
		TextView orderState;// 订单状态
	}
}
