/*
 * Renders pre-sale goods as grid cells for a BaseAdapter host. getView inflates the cell layout
 * only when no recycled view is offered, caches the child views in a ViewHolder kept as the view's
 * tag, and then binds the item at that position: image, name, current and struck-through old
 * price, a three-segment bar marking the order tier reached, the tier thresholds and the per-tier
 * prices. The list handed to setItems is kept by reference, so rows the caller appends to it show
 * after notifyDataSetChanged.
 */
package com.briteza.module.module_goods.goods_presell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.goods_manager.goods_presell.Pre_Sale_Dao;
import com.briteza.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class PreGoodsListAdapter extends BaseAdapter{
    private Context context;
    private List<Pre_Sale_Dao.Pre_Sale_Item> items =new ArrayList<Pre_Sale_Dao.Pre_Sale_Item>();

    public PreGoodsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list object itself; passing null makes getCount report 0 rows.
     */
    public void setItems(List<Pre_Sale_Dao.Pre_Sale_Item> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items!=null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no cell is available for reuse; otherwise the holder saved in
        // its tag supplies the child views without repeated findViewById lookups.
        if (convertView==null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pre_order_goods_list, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.ipogl_iv_goods);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.ipogl_tv_name);
            viewHolder.nowPriceView = (TextView) convertView.findViewById(R.id.ipogl_tv_now_price);
            viewHolder.oldPriceView = (TextView) convertView.findViewById(R.id.ipogl_tv_old_price);
            viewHolder.lowBar = convertView.findViewById(R.id.ipogl_v_low);
            viewHolder.midBar = convertView.findViewById(R.id.ipogl_v_mid);
            viewHolder.highBar = convertView.findViewById(R.id.ipogl_v_high);
            viewHolder.lowNumView = (TextView) convertView.findViewById(R.id.ipogl_tv_low_num);
            viewHolder.midNumView = (TextView) convertView.findViewById(R.id.ipogl_tv_mid_num);
            viewHolder.highNumView = (TextView) convertView.findViewById(R.id.ipogl_tv_high_num);
            viewHolder.section2View = (TextView) convertView.findViewById(R.id.ipogl_tv_section2);
            viewHolder.section3View = (TextView) convertView.findViewById(R.id.ipogl_tv_section3);
            viewHolder.section4View = (TextView) convertView.findViewById(R.id.ipogl_tv_section4);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Pre_Sale_Dao.Pre_Sale_Item preSaleItem = items.get(position);
        // The image URL is passed as the load tag, and the load is skipped when the view's tag
        // already equals this URL, so a recycled cell already showing the same picture is not
        // reloaded.
        if (viewHolder.imageView.getTag() == null || !viewHolder.imageView.getTag().toString().equals(preSaleItem.image)) {
            ImageLoaderUtils.displayImageWithTag(preSaleItem.image, viewHolder.imageView, preSaleItem.image);
        }
        viewHolder.nameView.setText(preSaleItem.goods_name);
        Pre_Sale_Dao.Good_Price_Pre_Sale goodPrice = preSaleItem.good_price;
        viewHolder.nowPriceView.setText(goodPrice.unit_price_symbol);
        viewHolder.oldPriceView.setText(goodPrice.shop_price_symbol);

        List<Pre_Sale_Dao.Discount_Info_Pre_Sale> discountInfos = preSaleItem.discount_info;
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing; it runs on
        // every bind, so each reused cell keeps the old price crossed out.
        viewHolder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        // order_num must parse as an integer and discount_info must hold at least three entries;
        // the first two act as upper limits. With limits 10 and 50 and 30 orders, 30 is over 10
        // but not over 50, so only the middle bar is red; with 120 orders the high bar is red and
        // the other two take the divider colour.
        int orderNum = Integer.parseInt(preSaleItem.order_num);
        if (orderNum <= discountInfos.get(0).discount_order_num) {
            viewHolder.lowBar.setBackgroundColor(Color.RED);
            viewHolder.midBar.setBackgroundColor(context.getResources().getColor(R.color.lv_divider_color));
            viewHolder.highBar.setBackgroundColor(context.getResources().getColor(R.color.lv_divider_color));
        } else if (orderNum <= discountInfos.get(1).discount_order_num) {
            viewHolder.lowBar.setBackgroundColor(context.getResources().getColor(R.color.lv_divider_color));
            viewHolder.midBar.setBackgroundColor(Color.RED);
            viewHolder.highBar.setBackgroundColor(context.getResources().getColor(R.color.lv_divider_color));
        } else {
            viewHolder.lowBar.setBackgroundColor(context.getResources().getColor(R.color.lv_divider_color));
            viewHolder.midBar.setBackgroundColor(context.getResources().getColor(R.color.lv_divider_color));
            viewHolder.highBar.setBackgroundColor(Color.RED);
        }

        // Each threshold is shown after a leading space; the third entry is displayed even though
        // only the first two take part in the comparison above.
        viewHolder.section2View.setText(" "+ discountInfos.get(0).discount_order_num);
        viewHolder.section3View.setText(" "+discountInfos.get(1).discount_order_num);
        viewHolder.section4View.setText(" "+discountInfos.get(2).discount_order_num);

        // Up to three pre-sale prices fill the tier labels in order; a missing list clears all
        // three so a reused cell shows none of its earlier values.
        if (goodPrice.pre_sale != null) {
            if (goodPrice.pre_sale.size() > 0) {
                viewHolder.lowNumView.setText(goodPrice.pre_sale.get(0));
            }
            if (goodPrice.pre_sale.size() > 1) {
                viewHolder.midNumView.setText(goodPrice.pre_sale.get(1));
            }
            if (goodPrice.pre_sale.size() > 2) {
                viewHolder.highNumView.setText(goodPrice.pre_sale.get(2));
            }
        } else {
            viewHolder.lowNumView.setText("");
            viewHolder.midNumView.setText("");
            viewHolder.highNumView.setText("");
        }
        return convertView;
    }

    /**
     * Holds one inflated cell's child views so binding needs no lookups; one instance is created
     * per inflated cell and stored in its tag.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView nowPriceView;
        TextView oldPriceView;
        View lowBar;
        View midBar;
        View highBar;
        TextView lowNumView;
        TextView midNumView;
        TextView highNumView;
        TextView section2View;
        TextView section3View;
        TextView section4View;
    }
}
