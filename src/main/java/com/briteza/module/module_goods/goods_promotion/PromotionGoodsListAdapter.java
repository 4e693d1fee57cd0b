/*
 * Binds product beans to grid cells for the promotion goods screen, in either a two-column or a
 * single-column mode chosen by setSingleColumn. Both modes inflate the same item layout and fill
 * the same view holder, so a cell recycled in one mode can be rebound in the other; they differ
 * only in the height given to the product image. Each cell shows a discount badge, the thumbnail,
 * the current price, the struck-through original price and a sale or pre-order label.
 */
package com.briteza.module.module_goods.goods_promotion;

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
 * Ploclass:       PromotionGoodsListAdapter
 *            <p/>
 * Description:   item通用对象adapter
 */
public class PromotionGoodsListAdapter extends BaseAdapter {

    /**
     * Starts empty so the grid can count rows before data arrives; setItems stores the given list
     * itself, which lets the activity append later pages to it and refresh with
     * notifyDataSetChanged.
     */
    private List<ProductItemBean> items = new ArrayList<>();
    private Context context;
    /**
     * Read on every getView, so callers must call notifyDataSetChanged after changing it before
     * visible cells pick up the new image height.
     */
    private boolean singleColumn = false;

    public PromotionGoodsListAdapter(Context context) {
        this.context = context;
    }
    public void setItems(List<ProductItemBean> items) {
        this.items = items;
    }
    public void setSingleColumn(boolean singleColumn) {
        this.singleColumn = singleColumn;
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Two-column mode: the product image gets the small height.
        if (!singleColumn) {
            GoodsViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new GoodsViewHolder();
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.item_search_goods, null);
                viewHolder.discount = (MySuperScript) convertView.findViewById(R.id.isg_mss_discount);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.isg_iv_goods);
                viewHolder.nowPrice = (TextView) convertView.findViewById(R.id.isg_tv_now_price);
                viewHolder.oldPrice = (TextView) convertView.findViewById(R.id.isg_tv_old_price);
                viewHolder.saleLabel = (TextView) convertView.findViewById(R.id.isg_tv_is_sale);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GoodsViewHolder) convertView.getTag();
            }
            ProductItemBean bean = items.get(position);
            MemberPriceBean good_price = bean.good_price;

            //折扣
            if (!TextUtils.isEmpty(good_price.unit_discount) &&
                    !good_price.unit_discount.equals("0")) {
                // Shown only for a non-empty discount other than "0", so "30" becomes "-30%"; the
                // else branch hides it so a recycled cell drops the previous product's badge.
                viewHolder.discount.setText("-" + good_price.unit_discount + "%");
                viewHolder.discount.setVisibility(View.VISIBLE);

            } else {
                viewHolder.discount.setVisibility(View.GONE);
            }

            // Layout params are set on every bind, not only on inflation, because a recycled cell
            // may come from the other column mode with the other height.
            viewHolder.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.daily_new_iv_small_height)));
            // The load is skipped when the image view's tag already equals this thumbnail URL, the
            // value passed as the tag to displayImageWithTag.
            if (viewHolder.image.getTag() == null ||
                    !viewHolder.image.getTag().toString().equals(bean.goods_thumb)) {
                ImageLoaderUtils.displayImageWithTag(bean.goods_thumb, viewHolder.image, bean.goods_thumb);
            }

            viewHolder.nowPrice.setText(good_price.unit_price_symbol);
            viewHolder.oldPrice.setText(good_price.shop_price_symbol);
            // setFlags replaces all of the paint's flags, so both strike-through and anti-aliasing
            // are named here.
            viewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // An is_pre_sale of "0" marks an item on normal sale and any other value is labelled
            // pre-order, the same split GoodsItemClickListener uses to choose the detail screen.
            if (bean.is_pre_sale.equals("0")) {
                viewHolder.saleLabel.setText(R.string.search_text_sale);
            } else {
                viewHolder.saleLabel.setText(R.string.search_text_pre_order);
            }
        } else {
            // Single-column mode: the binding is identical except that the product image takes the
            // big height.
            GoodsViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new GoodsViewHolder();
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.item_search_goods, null);
                viewHolder.discount = (MySuperScript) convertView.findViewById(R.id.isg_mss_discount);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.isg_iv_goods);
                viewHolder.nowPrice = (TextView) convertView.findViewById(R.id.isg_tv_now_price);
                viewHolder.oldPrice = (TextView) convertView.findViewById(R.id.isg_tv_old_price);
                viewHolder.saleLabel = (TextView) convertView.findViewById(R.id.isg_tv_is_sale);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GoodsViewHolder) convertView.getTag();
            }
            ProductItemBean bean = items.get(position);
            MemberPriceBean good_price = bean.good_price;

            //折扣
            if (!TextUtils.isEmpty(good_price.unit_discount) &&
                    !good_price.unit_discount.equals("0")) {
                viewHolder.discount.setText("-" + good_price.unit_discount + "%");

                viewHolder.discount.setVisibility(View.VISIBLE);

            } else {
                viewHolder.discount.setVisibility(View.GONE);

            }

            viewHolder.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.daily_new_iv_big_height)));
            if (viewHolder.image.getTag() == null ||
                    !viewHolder.image.getTag().toString().equals(bean.goods_thumb)) {
                ImageLoaderUtils.displayImageWithTag(bean.goods_thumb, viewHolder.image, bean.goods_thumb);
            }

            viewHolder.nowPrice.setText(good_price.unit_price_symbol);
            viewHolder.oldPrice.setText(good_price.shop_price_symbol);
            viewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            if (bean.is_pre_sale.equals("0")) {
                viewHolder.saleLabel.setText(R.string.search_text_sale);
            } else {
                viewHolder.saleLabel.setText(R.string.search_text_pre_order);
            }
        }

        return convertView;
    }

    /**
     * Caches a cell's child views in the row's tag so rebinding avoids findViewById.
     */
    static class GoodsViewHolder {
        MySuperScript discount;
        ImageView image;
        TextView oldPrice;
        TextView nowPrice;
        TextView saleLabel;
    }
}
