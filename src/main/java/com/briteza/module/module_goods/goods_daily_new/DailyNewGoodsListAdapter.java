/*
 * Binds ProductItemBean entries to grid cells in one of two modes chosen by setBigImageMode. Small
 * mode uses a short image height and goods_thumb; big mode uses a taller image height and the
 * image field. Both modes inflate the same layout and fill the discount badge, current price,
 * struck-through shop price and sale or pre-order label the same way. setProducts keeps the list
 * by reference, so DailyNewActivity can append to it and call notifyDataSetChanged. A mode change
 * takes effect on the next getView, which is why toggleGridMode calls notifyDataSetChanged right
 * after setBigImageMode.
 */
package com.briteza.module.module_goods.goods_daily_new;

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

/**
 * 每日上新商品列表适配器
 */
public class DailyNewGoodsListAdapter extends BaseAdapter {
    private Context context;
    private boolean bigImageMode = false;
    /**
     * Empty until setProducts is called, so getCount returns 0.
     */
    private List<ProductItemBean> products = new ArrayList<ProductItemBean>();

    public DailyNewGoodsListAdapter(Context context) {
        this.context = context;
    }

    public void setProducts(List<ProductItemBean> products) {
        this.products = products;
    }

    public void setBigImageMode(boolean flag) {
        bigImageMode = flag;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
	// Both branches inflate item_search_goods, so a recycled view from one mode can be reused by
	// the other.
	if (!bigImageMode) {
	    if (convertView == null) {
		viewHolder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
			R.layout.item_search_goods, null);
		viewHolder.discountView = (MySuperScript) convertView
			.findViewById(R.id.isg_mss_discount);
		viewHolder.goodsImage = (ImageView) convertView
			.findViewById(R.id.isg_iv_goods);
		viewHolder.nowPriceView = (TextView) convertView
			.findViewById(R.id.isg_tv_now_price);
		viewHolder.oldPriceView = (TextView) convertView
			.findViewById(R.id.isg_tv_old_price);
		viewHolder.saleView = (TextView) convertView
			.findViewById(R.id.isg_tv_is_sale);
		convertView.setTag(viewHolder);
	    } else {
		viewHolder = (ViewHolder) convertView.getTag();
	    }
	    ProductItemBean bean = products.get(position);
	    MemberPriceBean priceBean = bean.good_price;
	    // The badge shows only for a non-empty discount other than "0"; for example, "15" displays
	    // as "-15%". An empty value or "0" hides the badge so a recycled cell does not keep an old
	    // one.
	    if (!TextUtils.isEmpty(priceBean.unit_discount)
		    && !priceBean.unit_discount.equals("0")) {
		viewHolder.discountView.setText("-"
			+ priceBean.unit_discount + "%");
		viewHolder.discountView.setVisibility(View.VISIBLE);
	    } else {
		viewHolder.discountView.setVisibility(View.GONE);
	    }
	    // The height is set on every bind because a recycled view may come from the other mode.
	    viewHolder.goodsImage
		    .setLayoutParams(new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT, (int) context
				    .getResources().getDimension(
					    R.dimen.daily_new_iv_small_height)));
	    // The URL is passed as the tag to displayImageWithTag, and this check skips the load when
	    // the view's tag already equals the same URL.
	    if (viewHolder.goodsImage.getTag() == null
		    || !viewHolder.goodsImage.getTag().toString()
			    .equals(bean.goods_thumb)) {
		ImageLoaderUtils.displayImageWithTag(bean.goods_thumb,
			viewHolder.goodsImage, bean.goods_thumb);
	    }
	    viewHolder.nowPriceView.setText(priceBean.unit_price_symbol);
	    viewHolder.oldPriceView.setText(priceBean.shop_price_symbol);
	    // setFlags replaces all the paint flags with strike-through plus anti-alias.
	    viewHolder.oldPriceView.getPaint().setFlags(
		    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	    // Any value other than "0" shows pre-order. This matches GoodsItemClickHandler, which
	    // opens the pre-sale detail screen for the same values.
	    if (bean.is_pre_sale.equals("0")) {
		viewHolder.saleView.setText(R.string.search_text_sale);
	    } else {
		viewHolder.saleView.setText(R.string.search_text_pre_order);
	    }
	} else {
	    if (convertView == null) {
		viewHolder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
			R.layout.item_search_goods, null);
		viewHolder.discountView = (MySuperScript) convertView
			.findViewById(R.id.isg_mss_discount);
		viewHolder.goodsImage = (ImageView) convertView
			.findViewById(R.id.isg_iv_goods);
		viewHolder.nowPriceView = (TextView) convertView
			.findViewById(R.id.isg_tv_now_price);
		viewHolder.oldPriceView = (TextView) convertView
			.findViewById(R.id.isg_tv_old_price);
		viewHolder.saleView = (TextView) convertView
			.findViewById(R.id.isg_tv_is_sale);
		convertView.setTag(viewHolder);
	    } else {
		viewHolder = (ViewHolder) convertView.getTag();
	    }
	    ProductItemBean bean = products.get(position);
	    MemberPriceBean priceBean = bean.good_price;
	    if (!TextUtils.isEmpty(priceBean.unit_discount)
		    && !priceBean.unit_discount.equals("0")) {
		viewHolder.discountView.setText("-"
			+ priceBean.unit_discount + "%");
		viewHolder.discountView.setVisibility(View.VISIBLE);
	    } else {
		viewHolder.discountView.setVisibility(View.GONE);
	    }
	    viewHolder.goodsImage
		    .setLayoutParams(new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT, (int) context
				    .getResources().getDimension(
					    R.dimen.daily_new_iv_big_height)));
	    // Big mode compares and loads the image field rather than goods_thumb.
	    if (viewHolder.goodsImage.getTag() == null
		    || !viewHolder.goodsImage.getTag().toString()
			    .equals(bean.image)) {
		ImageLoaderUtils.displayImageWithTag(bean.image,
			viewHolder.goodsImage, bean.image);
	    }
	    viewHolder.nowPriceView.setText(priceBean.unit_price_symbol);
	    viewHolder.oldPriceView.setText(priceBean.shop_price_symbol);
	    viewHolder.oldPriceView.getPaint().setFlags(
		    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	    if (bean.is_pre_sale.equals("0")) {
		viewHolder.saleView.setText(R.string.search_text_sale);
	    } else {
		viewHolder.saleView.setText(R.string.search_text_pre_order);
	    }
	}
        return convertView;
    }

    /**
     * Caches a cell's child views in its tag, so findViewById runs only when a cell is inflated.
     */
    class ViewHolder {
        MySuperScript discountView;
        ImageView goodsImage;
        TextView nowPriceView;
        TextView oldPriceView;
        TextView saleView;
    }
}
