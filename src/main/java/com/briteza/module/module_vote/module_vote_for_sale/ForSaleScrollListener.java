package com.briteza.module.module_vote.module_vote_for_sale;

import android.widget.AbsListView;

import com.briteza.widget.DF_GridView;

class ForSaleScrollListener implements DF_GridView.GridScrollCallback {

    final ForSaleFragment fragment;

    ForSaleScrollListener(ForSaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int i, int i2, int i3) {
        // For example, first item 4 with 6 visible gives 8. The value is only stored on the
        // fragment.
        fragment.firstVisibleIndex = i + i2 - 1 - 1;
    }
}
