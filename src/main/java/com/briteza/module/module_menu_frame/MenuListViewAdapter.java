/*
 * Supplies the menu ListView's rows from a list of MenuListItem, choosing each row's icon from its
 * menu type and, for server categories, from the category's URL name. Rows are recycled through a
 * ViewHolder kept in the view's tag, so each bind resets the badges and gap line before applying
 * the current item. Two flags, the selected position and the promotion badge, are set by the
 * fragment and its click listener, which then call notifyDataSetChanged.
 */
package com.briteza.module.module_menu_frame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.db.model.MenuListItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "InflateParams", "DefaultLocale" })
public class MenuListViewAdapter extends BaseAdapter {

    private Context context;
    // Starts as an empty list so getCount is 0 until setItems is called. setItems keeps the
    // caller's list object itself, so later changes to that list appear after
    // notifyDataSetChanged.
    private List<MenuListItem> items;
    // Row drawn as selected; the default of 0 highlights the first row before any tap.
    private int selectedPosition = 0;

    private boolean showPromotionTips = false;

    public MenuListViewAdapter(Context context) {
        items = new ArrayList<MenuListItem>();
        this.context = context;
    }

    public void setItems(List<MenuListItem> items) {
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setShowPromotionTips(boolean showPromotionTips) {
        this.showPromotionTips = showPromotionTips;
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
        // Row ids are not used; every row reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their child views are looked up once into a ViewHolder stored
        // in the tag; recycled rows take the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fragment_menu_listview_item, null);
            holder.contentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.fmli_rl_content);
            holder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.fmli_ll_layout);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.fmli_iv_icon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.fmli_tv_name);
            holder.newPromotionTipsButton = (Button) convertView
                    .findViewById(R.id.fmli_bn_new_promotions_tips);
            holder.newInfoButton = (Button) convertView
                    .findViewById(R.id.fmli_bn_newinfo);
            holder.gapLine = convertView.findViewById(R.id.fmli_v_line_gap);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset on every bind, because a recycled row still carries the badges of the item it
        // showed before.
        holder.newInfoButton.setText(null);
        holder.newInfoButton.setVisibility(View.INVISIBLE);

        holder.newPromotionTipsButton.setVisibility(View.GONE);

        // The gap line's height is reapplied each time from the small divider dimension, truncated
        // to whole pixels by the int cast.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDimension(R.dimen.lv_divider_height_small)));
        holder.gapLine.setLayoutParams(params);

        MenuListItem item = items.get(position);
        switch (item.getMenu_type()) {
        case MenuFragment.MenuType.HOME: {
            holder.iconView.setImageResource(R.drawable.menu_home_ico);

            break;
        }
        case MenuFragment.MenuType.PRE_ORDER: {
            holder.iconView.setImageResource(R.drawable.menu_pre_order_ico);
            break;
        }
        case MenuFragment.MenuType.PROMOTION: {
            if (showPromotionTips) {
                holder.newPromotionTipsButton.setVisibility(View.VISIBLE);
            }
            holder.iconView.setImageResource(R.drawable.menu_promotions_ico);
            break;
        }
        case MenuFragment.MenuType.DAILY_NEW: {
            holder.iconView.setImageResource(R.drawable.menu_daily_new_ico);
            break;
        }
        case MenuFragment.MenuType.DYNAMIC_CATEGORY: {
            // The first matching substring wins, checked in Category order against the lowercased
            // name. Example: "Shoes-Accessories" becomes "shoes-accessories", which fails dresses,
            // tops and bottoms but matches shoes, so the shoes icon is used. A name matching none
            // gets the default icon.
            if (item.getCat_type().toLowerCase().contains(MenuFragment.Category.DRESSES)) {
                holder.iconView
                        .setImageResource(R.drawable.menu_dynamic_dresses_ico);
            } else if (item.getCat_type().toLowerCase().contains(MenuFragment.Category.TOPS)) {
                holder.iconView
                        .setImageResource(R.drawable.menu_dynamic_tops_ico);
            } else if (item.getCat_type().toLowerCase().contains(MenuFragment.Category.BOTTOMS)) {
                holder.iconView
                        .setImageResource(R.drawable.menu_dynamic_bottoms_ico);
            } else if (item.getCat_type().toLowerCase().contains(MenuFragment.Category.SHOES)) {
                holder.iconView
                        .setImageResource(R.drawable.menu_dynamic_shoes_ico);
            } else if (item.getCat_type().toLowerCase().contains(MenuFragment.Category.JEWELRY)) {
                holder.iconView
                        .setImageResource(R.drawable.menu_dynamic_jewelry_ico);
            } else if (item.getCat_type().toLowerCase()
                    .contains(MenuFragment.Category.ACCESSORIES)) {
                holder.iconView
                        .setImageResource(R.drawable.menu_dynamic_accessories_ico);
            } else {
                holder.iconView
                        .setImageResource(R.drawable.menu_dynamic_default_ico);
            }
            break;
        }
        default:
            break;
        }

        holder.nameView.setText(item.getCat_name());
        // The selected row gets the pressed background with a transparent item layout; every other
        // row gets the normal background and the icon background color.
        if (selectedPosition == position) {
            holder.contentLayout
                    .setBackgroundResource(R.drawable.menu_bg_pressed);
            holder.itemLayout.setBackgroundColor(context.getResources()
                    .getColor(R.color.transparent));
        } else {
            holder.contentLayout.setBackgroundResource(R.drawable.menu_bg_normal);
            holder.itemLayout.setBackgroundColor(context.getResources()
                    .getColor(R.color.menu_ico_bg_color));
        }

        return convertView;
    }

    // Cached child views of one row, so findViewById runs only when a row is first inflated.
    static class ViewHolder {
        RelativeLayout contentLayout;
        LinearLayout itemLayout;
        ImageView iconView;
        TextView nameView;
        Button newInfoButton;
        Button newPromotionTipsButton;
        View gapLine;
    }

}
