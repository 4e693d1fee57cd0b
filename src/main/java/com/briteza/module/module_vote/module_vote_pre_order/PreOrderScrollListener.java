/*
 * Tracks the grid's scroll position in the fragment's lastVisiblePosition field and ignores scroll
 * state changes.
 */
package com.briteza.module.module_vote.module_vote_pre_order;

import android.widget.AbsListView;

import com.briteza.widget.DF_GridView;

/**
 * GV监听器
 */
class PreOrderScrollListener implements DF_GridView.GridScrollCallback {

    final PreOrderFragment fragment;

    PreOrderScrollListener(PreOrderFragment preOrderFragment) {
        fragment = preOrderFragment;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The visible count minus two; for example, first item 4 and 6 visible items give 8.
        fragment.lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - 1;
    }
}
