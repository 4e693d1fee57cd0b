/*
 * Binds search result products to grid cells. Each cell shows an optional discount badge, a
 * product image, the current and struck-through original price, and a sale or pre-order tag.
 * setProducts stores the caller's list by reference, so a caller that later adds to that same list
 * only needs notifyDataSetChanged. Cells are recycled through a ViewHolder kept as the view's tag.
 * The mode flag chooses small thumbnails or larger images; otherwise both branches of getView do
 * the same work.
 */
package com.briteza.module.module_goods.goods_search;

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

public class GoodsListAdapter extends BaseAdapter {

    /**
     * False by default, which gives the small-thumbnail layout; after changing it,
     * notifyDataSetChanged is needed to redraw the visible cells.
     */
    private boolean bigImageMode = false;
    /**
     * Starts empty so getCount returns 0 before any products are set; setProducts replaces it with
     * the caller's own list object.
     */
    private List<ProductItemBean> products = new ArrayList<>();
    private Context context;

    public GoodsListAdapter(Context context) {
        this.context = context;
    }

    public void setProducts(List<ProductItemBean> products) {
        this.products = products;
    }

    public void setBigImageMode(boolean bigImageMode) {
        this.bigImageMode = bigImageMode;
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
        // The position doubles as the id, so an id does not follow its product when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // bigImageMode is set for the single-column grid and picks the big image height and
        // bean.image.
        if (!bigImageMode) {
            // A recycled view reuses its holder; a new view is inflated without a parent, and its
            // child views are looked up once.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_goods, null);
                viewHolder.discountView = (MySuperScript) convertView.findViewById(R.id.isg_mss_discount);
                viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.isg_iv_goods);
                viewHolder.nowPriceView = (TextView) convertView.findViewById(R.id.isg_tv_now_price);
                viewHolder.oldPriceView = (TextView) convertView.findViewById(R.id.isg_tv_old_price);
                viewHolder.saleTagView = (TextView) convertView.findViewById(R.id.isg_tv_is_sale);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ProductItemBean bean = products.get(position);
            MemberPriceBean good_price = bean.good_price;
            // An empty, null or "0" discount hides the badge; otherwise a value such as "30" reads
            // "-30%".
            if (TextUtils.isEmpty(good_price.unit_discount) || good_price.unit_discount.equals("0")) {
                viewHolder.discountView.setVisibility(View.GONE);
            } else {
                viewHolder.discountView.setText("-" + good_price.unit_discount + "%");
                viewHolder.discountView.setVisibility(View.VISIBLE);
            }
            // The height is set on every bind because a recycled cell may last have been sized in
            // the other mode.
            viewHolder.goodsImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.daily_new_iv_small_height)));
            // Loading is skipped when the image view's tag already equals this URL; the URL is
            // handed to displayImageWithTag as its tag.
            if (viewHolder.goodsImage.getTag() == null || !viewHolder.goodsImage.getTag().toString().equals(bean.goods_thumb)) {
                ImageLoaderUtils.displayImageWithTag(bean.goods_thumb, viewHolder.goodsImage, bean.goods_thumb);
            }
            viewHolder.nowPriceView.setText(good_price.unit_price_symbol);
            viewHolder.oldPriceView.setText(good_price.shop_price_symbol);
            // setFlags replaces all paint flags, so anti-aliasing is set again alongside the
            // strike-through.
            viewHolder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // An is_pre_sale of "0" shows the sale label; any other value, null included, shows
            // pre-order, matching the detail screen GoodsItemClickListener opens.
            if ("0".equals(bean.is_pre_sale)) {
                viewHolder.saleTagView.setText(R.string.search_text_sale);
            } else {
                viewHolder.saleTagView.setText(R.string.search_text_pre_order);
            }
        } else {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_goods, null);
                viewHolder.discountView = (MySuperScript) convertView.findViewById(R.id.isg_mss_discount);
                viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.isg_iv_goods);
                viewHolder.nowPriceView = (TextView) convertView.findViewById(R.id.isg_tv_now_price);
                viewHolder.oldPriceView = (TextView) convertView.findViewById(R.id.isg_tv_old_price);
                viewHolder.saleTagView = (TextView) convertView.findViewById(R.id.isg_tv_is_sale);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ProductItemBean bean = products.get(position);
            MemberPriceBean good_price = bean.good_price;
            if (TextUtils.isEmpty(good_price.unit_discount) || good_price.unit_discount.equals("0")) {
                viewHolder.discountView.setVisibility(View.GONE);
            } else {
                viewHolder.discountView.setText("-" + good_price.unit_discount + "%");
                viewHolder.discountView.setVisibility(View.VISIBLE);
            }
            viewHolder.goodsImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.daily_new_iv_big_height)));
            // Here the check compares against bean.image, so switching modes makes each visible
            // cell load its other image.
            if (viewHolder.goodsImage.getTag() == null || !viewHolder.goodsImage.getTag().toString().equals(bean.image)) {
                ImageLoaderUtils.displayImageWithTag(bean.image, viewHolder.goodsImage, bean.image);
            }
            viewHolder.nowPriceView.setText(good_price.unit_price_symbol);
            viewHolder.oldPriceView.setText(good_price.shop_price_symbol);
            viewHolder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            if ("0".equals(bean.is_pre_sale)) {
                viewHolder.saleTagView.setText(R.string.search_text_sale);
            } else {
                viewHolder.saleTagView.setText(R.string.search_text_pre_order);
            }
        }
        return convertView;
    }

    /**
     * Holds one cell's child views so that recycled rows skip repeated findViewById lookups.
     */
    static class ViewHolder {
        MySuperScript discountView;
        ImageView goodsImage;
        TextView nowPriceView, oldPriceView, saleTagView;
    }

}
