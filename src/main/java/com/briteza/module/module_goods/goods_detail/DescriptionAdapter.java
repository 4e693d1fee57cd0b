package com.briteza.module.module_goods.goods_detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briteza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows key and value pairs, with the "SKU" key moved to the top if present.
 */
public class DescriptionAdapter extends BaseAdapter {
    private Context context;
    private Map<String, String> map = new HashMap<>();
    private List<String> keys = new ArrayList<>();

    public DescriptionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keys replace the existing list, so each call shows only the keys of the new map. The other
     * keys keep the map's iteration order, which a HashMap does not fix.
     */
    public void setMap(Map<String, String> map) {
        this.map = map;
        keys.clear();
        for (String key : map.keySet()) {
            if (key.equals("SKU")) {
                keys.add(0, key);
            } else {
                keys.add(key);
            }
        }
    }

    @Override
    public int getCount() {
        // The count comes from the map, which holds one entry for each key.
        return map.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DescriptionViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DescriptionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_description_adapter, null);
            viewHolder.keyView = (TextView) convertView.findViewById(R.id.ida_tv_key);
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.ida_tv_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DescriptionViewHolder) convertView.getTag();
        }
        viewHolder.keyView.setText(keys.get(position));
        // Looks the value up by the key shown in that row, so each value follows the reordered
        // keys.
        viewHolder.valueView.setText(map.get(keys.get(position)));
        return convertView;
    }

    static class DescriptionViewHolder {
        TextView keyView;
        TextView valueView;
    }
}
