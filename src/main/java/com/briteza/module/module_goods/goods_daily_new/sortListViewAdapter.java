/*
 * Supplies the rows of the sort option list, one text row per string, with the selected row's text
 * in red and the rest in black. Callers set the items and the selected index, then notify the
 * adapter to redraw. getView reuses recycled rows through a holder stored in each view's tag.
 */
package com.briteza.module.module_goods.goods_daily_new;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briteza.R;

import java.util.ArrayList;
import java.util.List;

public class sortListViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> items = new ArrayList<>();
    private int selectedPosition = 0;    //选中的位置

    public sortListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy; a null list would make getCount throw.
     */
    public void setItems(List<String> items) {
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
        SortViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SortViewHolder();
            // The cast requires the adapter's context to be an Activity; any other Context throws
            // ClassCastException on the first row.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_sort_adapter, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.isa_tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SortViewHolder) convertView.getTag();
        }
        // Selection starts at 0, so the first row is red until another is chosen. An index outside
        // the list leaves every row black.
        if (selectedPosition == position) {
            viewHolder.textView.setTextColor(0xffff0000);
        } else {
            viewHolder.textView.setTextColor(0xff000000);
        }
        viewHolder.textView.setText(items.get(position));
        return convertView;
    }

    class SortViewHolder {
        TextView textView;
    }


}
