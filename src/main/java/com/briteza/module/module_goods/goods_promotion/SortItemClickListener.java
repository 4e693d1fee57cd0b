/*
 * Applies a choice from the sort popup: it restarts paging at page 1, closes the popup, highlights
 * the chosen row and requests the first page again with the matching sort type.
 */
package com.briteza.module.module_goods.goods_promotion;

import android.view.View;
import android.widget.AdapterView;

import com.briteza.config.AppConfig;

class SortItemClickListener implements AdapterView.OnItemClickListener {
    final PromotionGoodsActivity activity;

    SortItemClickListener(PromotionGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.pageIndex = 1;
        activity.sortPopup.dismiss();
        activity.sortAdapter.setSelectedPosition(position);
        activity.sortAdapter.notifyDataSetChanged();
        // Rows map to sort types by position, so this order must match the order of the
        // goods_first_sort string array that fills the popup; a position above 4 only updates the
        // highlight and requests nothing.
        switch (position) {
            case 0:
                activity.sortType = AppConfig.SortType.defaultSort;
                activity.requestPage();
                break;
            case 1:
                activity.sortType = AppConfig.SortType.HotSort;
                activity.requestPage();
                break;
            case 2:
                activity.sortType = AppConfig.SortType.NewArrivalsSort;
                activity.requestPage();
                break;
            case 3:
                activity.sortType = AppConfig.SortType.PricelowSort;
                activity.requestPage();
                break;
            case 4:
                activity.sortType = AppConfig.SortType.PricelowHight;
                activity.requestPage();
                break;
            default:
                break;
        }
    }
}
