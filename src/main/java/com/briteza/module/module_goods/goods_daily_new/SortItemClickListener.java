/*
 * Handles a tap on a row of the sort popup. It closes the popup, marks the tapped row in the sort
 * adapter and resets the grid's loading state. Positions 0 to 4 then each map to a sort type, and
 * the list reloads from page 1.
 */
package com.briteza.module.module_goods.goods_daily_new;

import android.view.View;
import android.widget.AdapterView;

import com.briteza.config.AppConfig;
import com.briteza.widget.DF_SwipeRefreshLayout;

class SortItemClickListener implements AdapterView.OnItemClickListener {
    final DailyNewActivity activity;

    SortItemClickListener(DailyNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.sortPopup.dismiss();
        // Storing the index alone changes nothing on screen; the notify call below makes the list
        // redraw so the red text moves to the tapped row.
        activity.sortAdapter.setSelectedPosition(position);
        activity.sortAdapter.notifyDataSetChanged();
        // This runs for every position, so a position outside 0 to 4 still closes the popup, moves
        // the highlight and resets the loading state, but sends no request.
        activity.goodsGrid.setLoadingState(DF_SwipeRefreshLayout.LoadingState.defaultState);
        switch (position) {
            case 0:
                activity.sortOption = AppConfig.SortType.defaultSort;
                // Each case sets page 1 before requesting, so the new order starts from the first
                // page rather than the page number left by earlier paging.
                activity.currentPage = 1;
                activity.requestPage();
                // 默认排序
                break;
            case 1:
                // 热销排序
                activity.sortOption = AppConfig.SortType.HotSort;
                activity.currentPage = 1;
                activity.requestPage();
                break;
            case 2:
                // 最新的排序
                activity.sortOption = AppConfig.SortType.NewArrivalsSort;
                activity.currentPage = 1;
                activity.requestPage();
                break;
            case 3:
                // 低价先售
                activity.sortOption = AppConfig.SortType.PricelowSort;
                activity.currentPage = 1;
                activity.requestPage();
                break;
            case 4:
                // 高价先售
                activity.sortOption = AppConfig.SortType.PricelowHight;
                activity.currentPage = 1;
                activity.requestPage();
                break;
        }
    }
}
