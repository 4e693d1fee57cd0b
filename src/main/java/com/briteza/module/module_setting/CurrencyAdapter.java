/*
 * Builds one currency row per list item, reusing recycled rows through a ViewHolder in the view's
 * tag. Each row shows the currency title with its symbol and a radio image. The image is on only
 * for the item whose code equals selectedCode. Callers change the selection with setSelectedCode
 * and then call notifyDataSetChanged so the marks are redrawn.
 */
package com.briteza.module.module_setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.setting_manager.Currency_Dao;

import java.util.List;

/**
 * Currency rows: title and symbol, with the radio mark on the row whose code is selected.
 */
class CurrencyAdapter extends BaseAdapter {
    private final Context context;
    private final List<Currency_Dao.Currency_Item> currencies;
    /**
     * Null until setSelectedCode is called; while it is null, no row is marked.
     */
    private String selectedCode;

    CurrencyAdapter(Context context, List<Currency_Dao.Currency_Item> currencies) {
        this.context = context;
        this.currencies = currencies;
    }

    void setSelectedCode(String code) {
        selectedCode = code;
    }

    String getSelectedCode() {
        return selectedCode;
    }

    @Override
    public int getCount() {
        return currencies.size();
    }

    @Override
    public Object getItem(int position) {
        return currencies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_currency, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.ic_tv_title);
            holder.selectedView = (ImageView) convertView.findViewById(R.id.ic_iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Currency_Dao.Currency_Item item = currencies.get(position);
        // A non-empty symbol_left wins, otherwise symbol_right is used. Left "$" gives "US Dollar
        // ($)", left empty with right "€" gives "Euro (€)", and both null leaves the bare title.
        String symbol = item.symbol_left != null && item.symbol_left.length() > 0 ? item.symbol_left : item.symbol_right;
        holder.titleView.setText(symbol != null ? item.title + " (" + symbol + ")" : item.title);
        holder.selectedView.setImageResource(item.code != null && item.code.equals(selectedCode)
                ? R.drawable.radio_bn_selected : R.drawable.radio_bn_normal);
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        ImageView selectedView;
    }
}
