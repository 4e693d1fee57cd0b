/*
 * Adapter that shows each promotion as a banner image loaded from its image URL, and recycles rows
 * through a view holder.
 */
package com.briteza.module.module_goods.goods_promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.R;
import com.briteza.api.model.goods_manager.goods_promotion.Promotions_Dao;
import com.briteza.request.volley_request.ImageLoaderHelper;
import com.briteza.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Ploclass:       PromotionListAdapter
 *
 * Description:    专题列表显示
 */
public class PromotionListAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount works before setItems; setItems keeps the caller's list itself
     * rather than a copy, so changes to that list show after notifyDataSetChanged.
     */
    private List<Promotions_Dao.Promotions_Item> items = new ArrayList<>();
    private Context context;

    public PromotionListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Promotions_Dao.Promotions_Item> items) {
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
        PromotionViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PromotionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_promotion_list, null);
            viewHolder.promotionImage = (NetworkImageView) convertView.findViewById(R.id.ipl_niv_promotion);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) viewHolder.promotionImage.getLayoutParams();
            // The image height follows a 640 by 296 proportion of the screen width and is set
            // once, when the row is inflated; for a screen 1080 wide, 1080 * 296 / 640 = 499 after
            // integer division.
            params.height = ScreenUtil.getScreenSize(context).x * 296 / 640;
            viewHolder.promotionImage.setLayoutParams(params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PromotionViewHolder) convertView.getTag();
        }
        // Runs on every bind, including for recycled rows, so a reused row shows the image for its
        // current position.
        ImageLoaderHelper.loadNetworkImage(items.get(position).image, viewHolder.promotionImage);

        return convertView;
    }

    static class PromotionViewHolder {
        NetworkImageView promotionImage;
    }
}
