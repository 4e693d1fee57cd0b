/*
 * Binds the goods of a lookbook detail to list rows. Each row shows a thumbnail, name, three
 * attribute lines and a price. Rows are recycled through ViewHolder tags. The attribute labels
 * come from string resources and also serve as the lookup keys into each item's attrs.
 */
package com.briteza.module.module_style_gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.R;
import com.briteza.api.model.style_gallery_manager.Lookbook_Detail_Dao.Goods;
import com.briteza.request.volley_request.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class StyleGalleryDetailAdapter extends BaseAdapter {
	private List<Goods> goods;
	private Context context;
	private String colorLabel;
	private String styleLabel;
	private String patternLabel;
	/**
	 * The labels are read once. The same strings are both shown and used as keys into attrs.
	 */
	public StyleGalleryDetailAdapter(Context context){
		goods = new ArrayList<Goods>();
		this.context = context;
		colorLabel = context.getResources().getString(R.string.style_gallery_detaile_text_color);
		styleLabel = context.getResources().getString(R.string.style_gallery_detaile_text_style);
		patternLabel = context.getResources().getString(R.string.style_gallery_detaile_text_pattern);
	}
	public void setGoods(List<Goods> goods) {
		// Keeps the caller's list itself without notifying. The activity sets it before attaching
		// the adapter.
		this.goods = goods;
	}
	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int arg0) {
		return goods.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id. Callers look goods up by position, not by id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is no recycled view. A recycled view already
		// carries its holder as its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_style_gallery_detail_goods, null);
			viewHolder.image = (NetworkImageView) convertView.findViewById(R.id.isgdg_niv_goods_img);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.isgdg_tv_name);
			viewHolder.colorView = (TextView) convertView.findViewById(R.id.isgdg_tv_color);
			viewHolder.styleView = (TextView) convertView.findViewById(R.id.isgdg_tv_style);
			viewHolder.patternView = (TextView) convertView.findViewById(R.id.isgdg_tv_pattern);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.isgdg_tv_price);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Goods myGoods = goods.get(position);
		ImageLoaderHelper.loadNetworkImage(myGoods.goods_thumb, viewHolder.image);
		viewHolder.nameView.setText(myGoods.goods_name);
		// With a label of "Color", the row reads "Color:" plus attrs.get("Color"). A null lookup
		// prints as "Color:null".
		viewHolder.colorView.setText(colorLabel+":"+myGoods.attrs.get(colorLabel));
		viewHolder.styleView.setText(styleLabel+":"+myGoods.attrs.get(styleLabel));
		viewHolder.patternView.setText(patternLabel+":"+myGoods.attrs.get(patternLabel));
		// Only the price symbol field is shown.
		viewHolder.priceView.setText(myGoods.good_price.unit_price_symbol);
		
		return convertView;
	}

	static class ViewHolder{
		NetworkImageView image;
		TextView nameView;
		TextView colorView;
		TextView styleView;
		TextView patternView;
		TextView priceView;
	}
}
