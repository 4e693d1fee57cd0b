/*
 * List adapter for shared goods in the wallet: setItems swaps in a list, and getView binds each
 * row's thumbnail, name and formatted validity date, reusing row views through a ViewHolder kept
 * in the view tag. Item ids are simply the positions.
 */
package com.briteza.module.module_wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.R;
import com.briteza.api.model.wallet_manager.Sharelist_Dao;
import com.briteza.request.volley_request.ImageLoaderHelper;
import com.briteza.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareListAdapter extends BaseAdapter {

    private Context context = null;

    /**
     * Starts as an empty list so getCount returns zero before setItems is ever called.
     */
    private List<Sharelist_Dao.Sharelist_Item> items = new ArrayList<Sharelist_Dao.Sharelist_Item>();

    public ShareListAdapter(Context ctx) {
        context = ctx;
    }

    public void setItems(List<Sharelist_Dao.Sharelist_Item> items) {
        // Keeps the caller's list itself, so items the caller appends later appear once
        // notifyDataSetChanged is called.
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so one is inflated and its child views
        // cached in a new holder; otherwise the holder stored earlier is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_wallet_share, null);
            holder.thumb = (NetworkImageView) view.findViewById(R.id.iws_niv_goods_img);
            holder.name = (TextView) view.findViewById(R.id.iws_tv_name);
            holder.date = (TextView) view.findViewById(R.id.iws_tv_data);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Sharelist_Dao.Sharelist_Item item = items.get(position);

        ImageLoaderHelper.loadNetworkImage(item.goods_thumb,holder.thumb);
        holder.name.setText(item.goods_name);
        // The raw date is passed through DateUtil.formatDate and then placed into the
        // wallet_text_valid format string.
        holder.date.setText(String.format(context.getString(R.string.wallet_text_valid), DateUtil.formatDate(item.date)));

        return view;
    }

    static class ViewHolder {
        NetworkImageView thumb;
        TextView name;
        TextView date;
    }

}
