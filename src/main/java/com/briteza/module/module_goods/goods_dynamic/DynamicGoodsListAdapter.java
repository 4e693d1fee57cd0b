/*
 * Binds product rows for the goods grid from one of two lists. The filtered list takes priority
 * whenever it is non-empty; otherwise the full goods list is used. Both lists are stored by
 * reference, so items the owner appends become visible after notifyDataSetChanged. A big image
 * mode flag picks the image height and which image field to load. Both modes inflate the same row
 * layout and reuse one holder type.
 */
package com.briteza.module.module_goods.goods_dynamic;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.product_bean.MemberPriceBean;
import com.briteza.api.model.product_bean.ProductItemBean;
import com.briteza.util.ImageLoaderUtils;
import com.briteza.widget.MySuperScript;

import java.util.ArrayList;
import java.util.List;

public class DynamicGoodsListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Read on every getView; after changing it, the owner must call notifyDataSetChanged for
	 * visible rows to pick up the other height and image.
	 */
	private boolean bigImageMode=false;
	/**
	 * Both lists start empty, so getCount returns 0 and getView is never asked for a row before
	 * the setters run.
	 */
	private List<ProductItemBean> goodsList=new ArrayList<ProductItemBean>();
	private List<ProductItemBean> filteredList=new ArrayList<ProductItemBean>();

	public DynamicGoodsListAdapter(Context context) {
		this.context = context;
	}
	public void setGoodsList(List<ProductItemBean> goodsList) {
		// The list is kept, not copied, so later additions by the caller appear after
		// notifyDataSetChanged.
		this.goodsList = goodsList;
	}
	public void setFilteredList(List<ProductItemBean> filteredList) {
		this.filteredList = filteredList;
	}
	public void setBigImageMode(boolean bigImageMode) {
		this.bigImageMode = bigImageMode;
	}
	@Override
	public int getCount() {
		int r = 0;
		// For example, with 40 goods and an empty filtered list the count is 40; once 20 filtered
		// items are set it becomes 20, and the 40 stay hidden.
		if( filteredList.size() == 0){
			r = goodsList.size();
		}else{
			r = filteredList.size();
		}

		return r;
	}

	@Override
	public Object getItem(int position) {
		Object o = null;
		// Uses the same choice as getCount, so any position below the count is valid for the list
		// read here.
		if( filteredList.size()==0){
			o = goodsList.get(position);
		}else{
			o = filteredList.get(position);
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow whatever list is currently active and are
		// not stable product ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// When not in big image mode, the compact image height and goods_thumb are used. In big
		// image mode the taller height and the image field are used. Both modes inflate the same layout and
		// holder, so recycled views work in either mode.
		if (!bigImageMode) {
			ViewHolder viewHolder2 = null;
			// A row is inflated and its holder attached only once; recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				viewHolder2 = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_search_goods, null);
				viewHolder2.discountView = (MySuperScript) convertView.findViewById(R.id.isg_mss_discount);
				viewHolder2.goodsImage = (ImageView) convertView.findViewById(R.id.isg_iv_goods);
				viewHolder2.nowPrice = (TextView) convertView.findViewById(R.id.isg_tv_now_price);
				viewHolder2.oldPrice = (TextView) convertView.findViewById(R.id.isg_tv_old_price);
				viewHolder2.saleLabel = (TextView) convertView.findViewById(R.id.isg_tv_is_sale);
				convertView.setTag(viewHolder2);
			} else {
				viewHolder2 = (ViewHolder) convertView.getTag();
			}

			if (filteredList.size() == 0) {
				ProductItemBean good_item=goodsList.get(position);
				MemberPriceBean good_price=good_item.good_price;
				// Shows the badge only for a non-empty discount other than "0"; for example "15"
				// becomes "-15%".
				if (!TextUtils.isEmpty(good_price.unit_discount) && !good_price.unit_discount.equals("0")) {
					viewHolder2.discountView.setText("-" + good_price.unit_discount + "%");
					viewHolder2.discountView.setVisibility(View.VISIBLE);
				} else {
					viewHolder2.discountView.setVisibility(View.GONE);
				}
				// Layout params are set on every bind because a recycled row may last have been
				// bound in big image mode with the taller height.
				viewHolder2.goodsImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.daily_new_iv_small_height)));

				// Loading is skipped when the image view's tag already equals this URL, so
				// rebinding the same row does not reload its picture.
				if(viewHolder2.goodsImage.getTag()==null ||!viewHolder2.goodsImage.getTag().toString().equals(good_item.goods_thumb)){
					ImageLoaderUtils.displayImageWithTag(good_item.goods_thumb, viewHolder2.goodsImage, good_item.goods_thumb);
				}

				viewHolder2.nowPrice.setText(good_price.unit_price_symbol);
				viewHolder2.oldPrice.setText(good_price.shop_price_symbol);
				// setFlags replaces all paint flags, leaving only strike-through and anti-aliasing
				// on the old price.
				viewHolder2.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
				// "0" selects the sale label; any other value selects the pre-order label.
				if(good_item.is_pre_sale.equals("0")){
					viewHolder2.saleLabel.setText(R.string.search_text_sale);
				}else{
					viewHolder2.saleLabel.setText(R.string.search_text_pre_order);
				}
			} else {
				ProductItemBean good_item=filteredList.get(position);
				MemberPriceBean good_price=good_item.good_price;
				if (!TextUtils.isEmpty(good_price.unit_discount) && !good_price.unit_discount.equals("0")) {
					viewHolder2.discountView.setText("-" + good_price.unit_discount + "%");
					viewHolder2.discountView.setVisibility(View.VISIBLE);
				} else {
					viewHolder2.discountView.setVisibility(View.GONE);
				}
				viewHolder2.goodsImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.daily_new_iv_small_height)));

				if(viewHolder2.goodsImage.getTag()==null ||!viewHolder2.goodsImage.getTag().toString().equals(good_item.goods_thumb)){
					ImageLoaderUtils.displayImageWithTag(good_item.goods_thumb, viewHolder2.goodsImage, good_item.goods_thumb);
				}

				viewHolder2.nowPrice.setText(good_price.unit_price_symbol);
				viewHolder2.oldPrice.setText(good_price.shop_price_symbol);
				viewHolder2.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
				if(good_item.is_pre_sale.equals("0")){
					viewHolder2.saleLabel.setText(R.string.search_text_sale);
				}else{
					viewHolder2.saleLabel.setText(R.string.search_text_pre_order);
				}
			}


		} else {
			ViewHolder viewHolder1 = null;
			if (convertView == null) {
				viewHolder1 = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_search_goods, null);
				viewHolder1.discountView = (MySuperScript) convertView.findViewById(R.id.isg_mss_discount);
				viewHolder1.goodsImage = (ImageView) convertView.findViewById(R.id.isg_iv_goods);
				viewHolder1.nowPrice = (TextView) convertView.findViewById(R.id.isg_tv_now_price);
				viewHolder1.oldPrice = (TextView) convertView.findViewById(R.id.isg_tv_old_price);
				viewHolder1.saleLabel = (TextView) convertView.findViewById(R.id.isg_tv_is_sale);
				convertView.setTag(viewHolder1);
			} else {
				viewHolder1 = (ViewHolder) convertView.getTag();
			}

			if( filteredList.size()==0){
				ProductItemBean good_item=goodsList.get(position);
				MemberPriceBean good_price=good_item.good_price;
				if (!TextUtils.isEmpty(good_price.unit_discount) && !good_price.unit_discount.equals("0")) {
					viewHolder1.discountView.setText("-" + good_price.unit_discount + "%");
					viewHolder1.discountView.setVisibility(View.VISIBLE);
				} else {
					viewHolder1.discountView.setVisibility(View.GONE);
				}
				// Big image mode uses the taller height and loads the image field instead of
				// goods_thumb, so a tag left by a thumbnail never matches and the image is always
				// reloaded.
				viewHolder1.goodsImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.daily_new_iv_big_height)));

				if (viewHolder1.goodsImage.getTag() == null || !viewHolder1.goodsImage.getTag().toString().equals(good_item.image)) {
					ImageLoaderUtils.displayImageWithTag(good_item.image, viewHolder1.goodsImage,good_item.image);
				}

				viewHolder1.nowPrice.setText(good_price.unit_price_symbol);
				viewHolder1.oldPrice.setText(good_price.shop_price_symbol);
				viewHolder1.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
				if(good_item.is_pre_sale.equals("0")){
					viewHolder1.saleLabel.setText(R.string.search_text_sale);
				}else{
					viewHolder1.saleLabel.setText(R.string.search_text_pre_order);
				}
			}else{
				ProductItemBean good_item=filteredList.get(position);
				MemberPriceBean good_price=good_item.good_price;
				if (!TextUtils.isEmpty(good_price.unit_discount) && !good_price.unit_discount.equals("0")) {
					viewHolder1.discountView.setText("-" + good_price.unit_discount + "%");
					viewHolder1.discountView.setVisibility(View.VISIBLE);
				} else {
					viewHolder1.discountView.setVisibility(View.GONE);
				}
				viewHolder1.goodsImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.daily_new_iv_big_height)));

				if (viewHolder1.goodsImage.getTag() == null || !viewHolder1.goodsImage.getTag().toString().equals(good_item.image)) {
					ImageLoaderUtils.displayImageWithTag(good_item.image, viewHolder1.goodsImage,good_item.image);
				}

				viewHolder1.nowPrice.setText(good_price.unit_price_symbol);
				viewHolder1.oldPrice.setText(good_price.shop_price_symbol);
				viewHolder1.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
				if(good_item.is_pre_sale.equals("0")){
					viewHolder1.saleLabel.setText(R.string.search_text_sale);
				}else{
					viewHolder1.saleLabel.setText(R.string.search_text_pre_order);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so a recycled row is rebound without repeated findViewById
	 * calls. It is stored as the row's tag.
	 */
	static class ViewHolder {
		MySuperScript discountView;
		ImageView goodsImage;
		TextView nowPrice, oldPrice, saleLabel;
	}
}
