/*
 * Records a position from each scroll event into the fragment. Scroll-state changes are ignored.
 */
package com.briteza.module.module_vote.module_vote_for_sale;

import android.widget.AbsListView;

import com.briteza.widget.DF_GridView;

class ForSaleScrollListener implements DF_GridView.GridScrollCallback {

    final ForSaleFragment fragment;

    ForSaleScrollListener(ForSaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // E.g. first visible 4 with 6 visible gives 4+6−2=8, one before the last visible index 9.
        fragment.firstVisibleIndex = firstVisibleItem + visibleItemCount - 1 - 1;
    }
}
