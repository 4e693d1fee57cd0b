/*
 * Shows size labels as buttons, giving the button at the selected index a selected background and
 * every other button a default one. Callers set the labels and the selected index, then notify the
 * adapter. Rows are recycled through a holder kept in the view's tag, and each bind sets both text
 * and background anew.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.briteza.R;

import java.util.ArrayList;
import java.util.List;

public class CartSizeAdapter extends BaseAdapter {
    private Context context;
    private List<String> items = new ArrayList<>();
    /**
     * -1 matches no position, so no size looks selected until a caller sets one.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public CartSizeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference; the new labels show only after the adapter is notified.
     */
    public void setItems(List<String> items) {
        this.items = items;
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
        CartSizeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CartSizeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_cart_size, null);
            viewHolder.button = (Button) convertView.findViewById(R.id.igdcs_bn_size);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CartSizeViewHolder) convertView.getTag();
        }
        viewHolder.button.setText(items.get(position));
        // Both branches set a background, because a recycled button may still carry the selected
        // background from the row it showed before.
        if (position == selectedPosition) {
            viewHolder.button.setBackgroundResource(R.drawable.product_detail_bn_cart_size_selected);
        } else {
            viewHolder.button.setBackgroundResource(R.drawable.product_detail_bn_cart_size_default);
        }
        return convertView;
    }

    static class CartSizeViewHolder {
        Button button;
    }
}
