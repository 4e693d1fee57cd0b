/*
 * Lists a product's colour choices as circular images, one per entry in the colours list. Each
 * entry is itself a list of strings. getView loads the image named by the string at index 1 into
 * the MyCircleImageView held by a recycled row's holder.
 */
package com.briteza.module.module_goods.goods_detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briteza.R;
import com.briteza.request.volley_request.ImageLoaderHelper;
import com.briteza.widget.MyCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodsColorSelectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Every inner list needs at least two strings, since getView reads index 1; a shorter entry
     * throws IndexOutOfBoundsException.
     */
    private List<List<String>> colors = new ArrayList<>();

    public GoodsColorSelectAdapter(Context context) {
        this.context = context;
    }

    public void setColors(List<List<String>> colors) {
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsColorViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GoodsColorViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_color, null);
            viewHolder.imageView = (MyCircleImageView) convertView.findViewById(R.id.igdc_mciv_color);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsColorViewHolder) convertView.getTag();
        }
        // The load runs on every bind, recycled rows included, so each row is asked for the image
        // of its current position.
        ImageLoaderHelper.loadImage(colors.get(position).get(1), viewHolder.imageView);
        return convertView;
    }

    static class GoodsColorViewHolder {
        MyCircleImageView imageView;
    }
}
