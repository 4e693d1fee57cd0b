/*
 * List adapter that shows each shipping option on the place order screen as title and price text
 * with a radio icon. setShippingList supplies the list, and CheckOutListener reads it back with
 * the selected position, where -1 means nothing is chosen. While nothing is chosen, getView adopts
 * a row the server marked as checked at the moment it draws that row.
 */
package com.briteza.module.module_my_account.order_manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.order_manager.PlaceOrder_Check_Dao;

import java.util.ArrayList;
import java.util.List;

/**
 * 将运输方式(名称和价格)以ListView的样式展示在屏幕上
 */
@SuppressLint("InflateParams")
public class PlaceOrderShippingListViewAdapter extends BaseAdapter {

    private Context context;

    /**
     * 运输方式列表
     */
    private List<PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check> shippingList = new ArrayList<PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check>();

    /**
     * 选中的Shipping_method Position位置
     */
    private int selectedPosition = -1;

    public PlaceOrderShippingListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, not a copy; CheckOutListener indexes it with the selected position.
     */
    public List<PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check> getShippingList() {
        return shippingList;
    }

    /**
     * Only the list reference changes; selectedPosition keeps its old value.
     */
    public void setShippingList(List<PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check> shippingList) {
        this.shippingList = shippingList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return shippingList.size();
    }

    @Override
    public Object getItem(int i) {
        return shippingList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are identified by position alone.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 第一次inflate动态获取view
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.activity_place_order_shippinglist_view_item,
                    null);

            // 设置显示Shipping具体方式以及支付的价格的文本框
            holder.textView = (TextView) convertView.findViewById(R.id.amoli_tv_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 显示运输方式名称以及价格
        holder.textView.setText(shippingList.get(position).title + " "
                + shippingList.get(position).shipping_price_symbol);

        // The first drawn row whose ship_checked is "true" or "1" becomes the selection. It is set
        // before the icon check below, so that row gets the selected icon at once. Example: flags
        // null, "0", "1" select position 2 when row 2 is drawn. Once a selection is set, later
        // checked rows are ignored.
        if (selectedPosition == -1) {
            if (shippingList.get(position).ship_checked != null) {
                if (shippingList.get(position).ship_checked.equals("true")
                        || shippingList.get(position).ship_checked.equals("1")) {
                    selectedPosition = position;
                }
            }
        }

        // 选中该条运输方式则显示选中的单选图标，反之则显示普通图标
        if (selectedPosition == position) {
            Drawable d = context.getResources().getDrawable(R.drawable.radio_bn_selected);
            // Bounds are set to the minimum size because setCompoundDrawables draws with the
            // drawable's own bounds.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            holder.textView.setCompoundDrawables(d, null, null, null);
        } else {
            Drawable d = context.getResources().getDrawable(R.drawable.radio_bn_normal);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            holder.textView.setCompoundDrawables(d, null, null, null);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView textView;
    }

}
