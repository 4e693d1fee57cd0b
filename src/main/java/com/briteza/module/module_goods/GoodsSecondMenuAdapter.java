/*
 * Binds SecondMenuListItem rows to a list and shows each item's category name in one TextView. The
 * row at selectedPosition gets the pressed background and every other row gets the normal one.
 * setItems replaces the list wholesale, and a new selection shows only after the caller calls
 * notifyDataSetChanged.
 */
package com.briteza.module.module_goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.db.model.SecondMenuListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品二级菜单适配器
 */
public class GoodsSecondMenuAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount returns 0 before setItems. setItems keeps the caller's list
     * reference, so later changes to that list show on the next redraw.
     */
    private List<SecondMenuListItem> items = new ArrayList<SecondMenuListItem>();
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public GoodsSecondMenuAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<SecondMenuListItem> items) {
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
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
        ViewHolder viewHolder = null;
        // A new row inflates the layout and stores its ViewHolder in the tag, so findViewById runs
        // only once per inflated row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_array_adapter, null);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.iaa_tv_menu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SecondMenuListItem item = items.get(position);
        viewHolder.label.setText(item.getCat_name());
        // Both branches set a background, so a recycled row that was drawn as selected does not
        // keep the pressed look.
        if (selectedPosition == position) {
            viewHolder.label
                    .setBackgroundResource(R.drawable.menu_bg_pressed);
        } else {
            viewHolder.label
                    .setBackgroundResource(R.drawable.menu_bg_normal);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView label;
    }
}
