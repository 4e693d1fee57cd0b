/*
 * Binds product items to grid cells: each cell shows an image, name, current price, a
 * struck-through old price and a sale label. Inflated cells are recycled through an ItemViewHolder
 * kept in the view tag.
 */
package com.briteza.module.module_vote.module_vote_for_sale;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.R;
import com.briteza.api.model.product_bean.ProductItemBean;
import com.briteza.request.volley_request.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class ForSaleFragmentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so getCount is 0 before setItems is called.
     */
    private List<ProductItemBean> items = new ArrayList<ProductItemBean>(); //ProductItemBean组成的列表

    public ForSaleFragmentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    //设置数据源
    public void setItems(List<ProductItemBean> items) {
        // Keeps the caller's list, not a copy, so items that ForSaleFragment appends appear after
        // notifyDataSetChanged.
        this.items = items;
    }

    //获取Item的数量
    @Override
    public int getCount() {
        return items.size();
    }

    //获取位置i的数据
    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    //获取数据i的id
    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    //创建每个Item位置i的视图
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder holder;
        // Inflates and looks up child views only for a new cell; a recycled cell reuses the holder
        // from its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_for_sale, null);
            holder = new ItemViewHolder();
            holder.image = (NetworkImageView) view.findViewById(R.id.ifsl_iv_goods);
            holder.name = (TextView) view.findViewById(R.id.ifsl_tv_name);
            holder.presentPrice = (TextView) view.findViewById(R.id.ifsl_tv_presentprice);
            holder.oldPrice = (TextView) view.findViewById(R.id.ifsl_tv_oldprice);
            holder.saleLabel = (TextView) view.findViewById(R.id.ifsl_tv_issale);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        ProductItemBean bean = items.get(i);
        ImageLoaderHelper.loadImage(bean.image, holder.image);

        holder.name.setText(bean.name);
        holder.presentPrice.setText(bean.good_price.unit_price_symbol);
        holder.oldPrice.setText(bean.good_price.shop_price_symbol);
        // Set on every bind because recycled cells keep their paint; setFlags replaces all flags
        // with strike-through plus anti-aliasing.
        holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        // The same label text is used for every item.
        holder.saleLabel.setText(context.getResources().getString(R.string.vote_forsale_issale));
        return view;
    }
}
