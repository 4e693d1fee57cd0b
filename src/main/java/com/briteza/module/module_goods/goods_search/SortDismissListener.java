/*
 * Removes the search screen's sort button highlight whenever the sort popup closes, setting its
 * background back to transparent.
 */
package com.briteza.module.module_goods.goods_search;

import android.widget.PopupWindow;

import com.briteza.R;

class SortDismissListener implements PopupWindow.OnDismissListener {

    final SearchActivity activity;

    SortDismissListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.rightButton.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
    }
}
