/*
 * Applies the sort chosen in the popup: it closes the popup, marks the chosen row, and reloads
 * results from page 1 with the matching sort type.
 */
package com.briteza.module.module_goods.goods_search;

import android.view.View;
import android.widget.AdapterView;

import com.briteza.config.AppConfig.SortType;

class SortItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SortItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Page 1 makes the response replace the current list instead of appending to it.
        activity.page = 1;
        activity.sortPopup.dismiss();
        activity.sortAdapter.setSelectedPosition(position);
        activity.sortAdapter.notifyDataSetChanged();
        // Positions follow the order of the goods_search_sort string array; a position past 3 only
        // updates the selection and sends no request.
        switch (position) {
            case 0:
                activity.sortType = SortType.defaultSort;
                activity.requestPage();
                break;
            case 1:
                activity.sortType = SortType.NewArrivalsSort;
                activity.requestPage();
                break;
            case 2:
                activity.sortType = SortType.PricelowSort;
                activity.requestPage();
                break;
            case 3:
                activity.sortType = SortType.PricelowHight;
                activity.requestPage();
                break;
            default:
                break;
        }
    }
}
