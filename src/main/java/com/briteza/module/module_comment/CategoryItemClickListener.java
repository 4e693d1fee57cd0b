/*
 * Reacts to a tap on a category row in the review list header. It marks the row as selected in the
 * adapter's categoryAdapter and passes a category code to the adapter's CategorySelectListener.
 */
package com.briteza.module.module_comment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.briteza.R;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CommentListAdapter adapter;

    CategoryItemClickListener(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps only count on rows whose progress bar shows non-zero progress; taps on rows at zero
        // change neither the selection nor the listener.
        if (((ProgressBar) view.findViewById(R.id.icc_pb_category)).getProgress() != 0) {
            // The selection is redrawn even when no listener is set, so the highlight and the
            // reported category can differ if listener is null.
            this.adapter.categoryAdapter.setSelectedPosition(position);
            this.adapter.categoryAdapter.notifyDataSetChanged();
            if (this.adapter.listener != null) {
                // Row positions map to codes in a fixed order: row 0 sends 2, row 1 sends 1 and
                // row 2 sends 3. Any later row is highlighted but reports nothing.
                switch (position) {
                    case 0:
                        this.adapter.listener.onCategorySelected(2);
                        return;
                    case 1:
                        this.adapter.listener.onCategorySelected(1);
                        return;
                    case 2:
                        this.adapter.listener.onCategorySelected(3);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
