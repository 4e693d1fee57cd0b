/*
 * Binds ticket theme names into item_sbmit_ticket rows for SubmitTicketActivity's list. setThemes
 * stores the list by reference and has to run before the adapter is attached, because getCount and
 * getView read it directly. Only each theme's name is shown.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.tictket_manager.TicketTheme_Dao.TicketTheme_Item;

import java.util.List;

public class SubmitTicketAdapter extends BaseAdapter {
    private List<TicketTheme_Item> themes;
    private Context context;

    @Override
    public int getCount() {
        return themes.size();
    }

    public SubmitTicketAdapter(Context context) {
        this.context = context;
    }

    public void setThemes(List<TicketTheme_Item> themes) {
        this.themes = themes;
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ThemeViewHolder();
            // The stored context is cast to Activity to get its inflater, so this adapter needs an
            // Activity context. The name view is cached in a ThemeViewHolder tag so recycled rows
            // skip the lookup.
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_sbmit_ticket, null);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.more_about_tracking);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ThemeViewHolder) convertView.getTag();
        }

        TicketTheme_Item theme = themes.get(position);
        viewHolder.nameView.setText(theme.name);
        return convertView;
    }

    /**
     * ViewHolder for theme list
     */
    static class ThemeViewHolder {
        ImageView icon;
        TextView nameView;
    }

}
