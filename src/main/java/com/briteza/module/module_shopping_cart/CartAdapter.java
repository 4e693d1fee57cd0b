/*
 * Feeds one ListView from two bean lists: pre-order rows come first, then sale rows, and any
 * position past the pre-order count maps into the sale list. getView fills a new or recycled row
 * and marks it out of stock when its rec_id is a key in the out-of-stock map. It also binds fresh
 * listener objects that carry either the position or the bean and forward to the shared
 * CartActionListener. The setters swap list references without calling notifyDataSetChanged, so
 * whoever sets them must notify the ListView afterwards.
 */
package com.briteza.module.module_shopping_cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.R;
import com.briteza.api.model.cart_manager.Cart_Dao;
import com.briteza.api.model.cart_manager.Cart_Dao.Cart_Sale_Bean;
import com.briteza.request.volley_request.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车ListView适配器
 */
public class CartAdapter extends BaseAdapter {

	/**
	 * Sale rows, listed after every pre-order row.
	 */
	private List<Cart_Dao.Cart_Sale_Bean> saleList;
	private List<Cart_Dao.Cart_Sale_Bean> preOrderList;
	/**
	 * Only the keys are read: any rec_id present marks its row out of stock, and the values are
	 * ignored here.
	 */
	private Map<String, String> outOfStockMap;
	private Context context;
	/**
	 * Package-visible so the listener classes can reach it as adapter.listener; it may be null,
	 * and then those listeners do nothing.
	 */
	CartActionListener listener;

	public CartAdapter(Context context, CartActionListener listener) {
		saleList = new ArrayList<Cart_Dao.Cart_Sale_Bean>();
		preOrderList = new ArrayList<Cart_Dao.Cart_Sale_Bean>();
		outOfStockMap = new HashMap<String, String>();
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Must not be null, because getView calls containsKey on it for every row.
	 */
	public void setOutOfStockMap(Map<String, String> outOfStockMap) {
		this.outOfStockMap = outOfStockMap;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to it appear on the next redraw; it
	 * must not be null, because getCount reads its size.
	 */
	public void setSaleList(List<Cart_Dao.Cart_Sale_Bean> saleList) {
		this.saleList = saleList;
	}

	public void setPreOrderList(List<Cart_Dao.Cart_Sale_Bean> preOrderList) {
		this.preOrderList = preOrderList;
	}

	@Override
	public int getCount() {
		// Both lists are counted: with 2 pre-order and 3 sale beans, positions 0 to 4 exist.
		return preOrderList.size() + saleList.size();
	}

	@Override
	public Object getItem(int position) {
		// Uses the same split as getView: with 2 pre-order beans, position 1 is preOrderList index
		// 1 and position 3 is saleList index 1.
		return preOrderList.size() > 0 && preOrderList.size() > position ? preOrderList
				.get(position) : saleList.get(position - preOrderList.size());
	}

	@Override
	public long getItemId(int position) {
		// There are no stable IDs; every row reports 0.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are inflated and looked up only when no recycled row is offered; a recycled row
		// reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the row's root layout params are not resolved against the
			// ListView, which is why the lint warning is suppressed.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_shopping_cart_listview_item, null);
			holder.goodsImage = (NetworkImageView) convertView
					.findViewById(R.id.ascli_goods_img);
			holder.clickLayout = (LinearLayout) convertView
					.findViewById(R.id.ascli_ll_clicklayout);
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.ascli_goods_name);
			holder.goodsPrice = (TextView) convertView
					.findViewById(R.id.ascli_goods_price);
			holder.goodsOldPrice = (TextView) convertView
					.findViewById(R.id.ascli_goods_old_price);
			holder.goodsStatus = (TextView) convertView
					.findViewById(R.id.ascli_goods_status);
			holder.goodsSize = (TextView) convertView
					.findViewById(R.id.ascli_goods_size);
			holder.minusButton = (Button) convertView.findViewById(R.id.wgcn_bn_minus);
			holder.quantityEdit = (EditText) convertView.findViewById(R.id.wgcn_et_num);
			holder.plusButton = (Button) convertView.findViewById(R.id.wgcn_bn_plus);

			holder.outOfStockLayout = (FrameLayout) convertView
					.findViewById(R.id.ascli_fl_out_of_stock_layout);
			holder.outOfStockText = (TextView) convertView
					.findViewById(R.id.oosl_tv_out_of_stock);
			// 添加动画，让 out of stock label 显示成一定角度
			Animation animation = AnimationUtils.loadAnimation(
					context, R.anim.out_of_stock_rotate);
			// Keeps the label at the animation's end state, so it stays tilted after the animation
			// finishes instead of snapping back.
			animation.setFillAfter(true);
			holder.outOfStockText.setAnimation(animation);
			holder.removeButton = (ImageView) convertView.findViewById(R.id.ascli_iv_remove);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		// 整个购物车单元的点击事件
		holder.clickLayout.setOnClickListener(new ItemClickListener(this, position));
		// 商品图片点击事件
		holder.goodsImage.setOnClickListener(new ImageClickListener(this, position));
		
		// 重置视图
		holder.goodsPrice.setText(null);
		// A recycled row still shows the previous item's prices, status and out-of-stock label, so
		// these are cleared before the branch below fills in only what applies.
		holder.goodsOldPrice.setText(null);
		holder.goodsOldPrice.setVisibility(View.GONE);
		holder.goodsStatus.setText(null);
		// Hidden by default; it is shown below only when the bean's rec_id is a key in
		// outOfStockMap.
		holder.outOfStockLayout.setVisibility(View.GONE);
		
		// Positions below the pre-order count are pre-order rows: with 2 pre-order beans,
		// positions 0 and 1 take this branch and position 2 becomes saleList index 0.
		if (preOrderList.size() > 0 && preOrderList.size() > position) {
			final Cart_Sale_Bean bean = preOrderList.get(position);
			ImageLoaderHelper.loadNetworkImage(bean.goods_thumb, holder.goodsImage);
			holder.goodsName.setText(bean.goods_name);
			if (bean.goods_price != null) {
				// The unit price is always shown when a price object exists; the crossed-out shop
				// price appears only when it is non-empty.
				holder.goodsPrice.setText(bean.goods_price.unit_price_symbol);
				if (!TextUtils.isEmpty(bean.goods_price.shop_price_symbol)) {
					holder.goodsOldPrice.setVisibility(View.VISIBLE);
					holder.goodsOldPrice.setText(bean.goods_price.shop_price_symbol);
					// setFlags replaces every paint flag at once, so strike-through and
					// anti-aliasing have to be set together.
					holder.goodsOldPrice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG
									| Paint.ANTI_ALIAS_FLAG);
				}
			}
			holder.goodsStatus.setText(R.string.search_text_pre_order);
			holder.goodsSize.setText(bean.goods_attr);
			// Minus is disabled at a quantity of 1 or less, so the count cannot be lowered below 1
			// from this button. An empty or non-numeric quantity skips this block, and the button
			// keeps whatever state the recycled row had.
			if (!TextUtils.isEmpty(bean.quantity)) {
				try {
					if (Integer.parseInt(bean.quantity) <= 1) {
						holder.minusButton.setBackgroundResource(R.drawable.cart_minus_bn_bg_disable);
						holder.minusButton.setEnabled(false);
					} else {
						holder.minusButton.setBackgroundResource(R.drawable.cart_minus_bn_bg_enable);
						holder.minusButton.setEnabled(true);
					}
				} catch (Exception e) {
				}
			}
			// The listeners hold the bean itself, so a recycled row always acts on the item it now
			// shows.
			holder.minusButton.setOnClickListener(new PreOrderMinusListener(this, bean));
			holder.quantityEdit.setText(bean.quantity);
			// Submitting from the keyboard sends the typed text together with the bean's quantity
			// as the old value.
			holder.quantityEdit.setOnEditorActionListener(new PreOrderQuantityListener(this, bean));
			holder.plusButton.setOnClickListener(new PreOrderPlusListener(this, bean));
			if (outOfStockMap.containsKey(bean.rec_id)) {
				holder.outOfStockLayout.setVisibility(View.VISIBLE);
			}
			holder.removeButton.setOnClickListener(new PreOrderRemoveListener(this, bean));
		} else {
			// The sale index is the position minus the pre-order count: position 5 with 2
			// pre-order beans gives saleList index 3.
			final Cart_Sale_Bean bean = saleList.get(position
					- preOrderList.size());
			ImageLoaderHelper.loadNetworkImage(bean.goods_thumb, holder.goodsImage);
			holder.goodsName.setText(bean.goods_name);
			if (bean.goods_price != null) {
				holder.goodsPrice.setText(bean.goods_price.unit_price_symbol);
				if (!TextUtils.isEmpty(bean.goods_price.shop_price_symbol)) {
					holder.goodsOldPrice.setVisibility(View.VISIBLE);
					holder.goodsOldPrice.setText(bean.goods_price.shop_price_symbol);
					holder.goodsOldPrice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG
									| Paint.ANTI_ALIAS_FLAG);
				}
			}
			// Same as the pre-order branch except for the status label and the Sale listener
			// classes, which forward to the same callbacks.
			holder.goodsStatus.setText(R.string.search_text_sale);
			holder.goodsSize.setText(bean.goods_attr);
			if (!TextUtils.isEmpty(bean.quantity)) {
				try {
					if (Integer.parseInt(bean.quantity) <= 1) {
						holder.minusButton.setBackgroundResource(R.drawable.cart_minus_bn_bg_disable);
						holder.minusButton.setEnabled(false);
					} else {
						holder.minusButton.setBackgroundResource(R.drawable.cart_minus_bn_bg_enable);
						holder.minusButton.setEnabled(true);
					}
				} catch (Exception e) {
				}
			}
			holder.minusButton.setOnClickListener(new SaleMinusListener(this, bean));
			holder.quantityEdit.setText(bean.quantity);
			holder.quantityEdit.setOnEditorActionListener(new SaleQuantityListener(this, bean));
			holder.plusButton.setOnClickListener(new SalePlusListener(this, bean));
			if (outOfStockMap.containsKey(bean.rec_id)) {
				holder.outOfStockLayout.setVisibility(View.VISIBLE);
			}
			holder.removeButton.setOnClickListener(new SaleRemoveListener(this, bean));
		}

		return convertView;
	}

	/**
	 * Caches one row's views in its tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		NetworkImageView goodsImage;
		LinearLayout clickLayout;
		TextView goodsName;
		TextView goodsPrice;
		TextView goodsOldPrice;
		TextView goodsStatus;
		TextView goodsSize;
		Button minusButton;
		EditText quantityEdit;
		Button plusButton;
		FrameLayout outOfStockLayout;
		TextView outOfStockText;
		ImageView removeButton;
	}

}
