/*
 * Fills the reviews' fit list with three fixed rows. Each row takes its label from labels and its
 * percent string from the directory's large, true_size or small field, matched by position.
 * setDirectory and setSelectedPosition only store state, and the list shows it on its next redraw.
 * Each row's progress bar takes the percent as a whole number once the "%" sign is removed; a
 * value that will not parse shows 0.
 */
package com.briteza.module.module_comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.user_comments_manager.CommentListCategoryDirectory_Dao;

/**
 * The fit breakdown in the reviews header: one row per fit with its share of the reviews. The rows
 * follow the codes that CategoryItemClickListener sends for positions 0, 1 and 2 (2 large, 1 true
 * to size, 3 small).
 */
class CategoryListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * A directory object exists before setDirectory is first called, so getPercent never reads
     * from a null directory.
     */
    private CommentListCategoryDirectory_Dao directory = new CommentListCategoryDirectory_Dao();
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;
    private final int[] labels = {R.string.goods_detail_text_comment_fit_large,
            R.string.goods_detail_text_comment_fit_true, R.string.goods_detail_text_comment_fit_small};

    CategoryListAdapter(Context context) {
        this.context = context;
    }

    void setDirectory(CommentListCategoryDirectory_Dao directory) {
        this.directory = directory;
    }

    void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return getPercent(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Any position other than 0 or 1 falls through to small; getCount keeps positions within 0 to
     * 2.
     */
    private String getPercent(int position) {
        switch (position) {
            case 0:
                return directory.large;
            case 1:
                return directory.true_size;
            default:
                return directory.small;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_category, null);
        }
        String percent = getPercent(position);
        ((TextView) convertView.findViewById(R.id.icc_tv_name)).setText(labels[position]);
        ((TextView) convertView.findViewById(R.id.icc_tv_percent)).setText(percent);
        int value = 0;
        try {
            // Example: "35%" becomes 35, and " 12 %" becomes "12" after the replace and trim.
            // "12.5%" throws, so the bar stays at 0 while the text still shows "12.5%".
            value = Integer.parseInt(percent.replace("%", "").trim());
        } catch (NumberFormatException e) {
            // no share shown
        }
        ((ProgressBar) convertView.findViewById(R.id.icc_pb_category)).setProgress(value);
        // Both the selected state and the background are set on every call, so a recycled row
        // drops an earlier highlight.
        convertView.setSelected(position == selectedPosition);
        convertView.setBackgroundResource(position == selectedPosition ? R.color.comment_category_selected : android.R.color.transparent);
        return convertView;
    }
}
