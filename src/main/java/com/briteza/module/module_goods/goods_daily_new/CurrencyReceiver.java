/*
 * Resets the daily-new list when a currency-update broadcast arrives. It cancels the pending list
 * request, returns to page 1 with the default sort, highlights the first sort option and reloads.
 * DailyNewActivity registers this receiver in initData and unregisters it in onDestroy.
 */
package com.briteza.module.module_goods.goods_daily_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briteza.config.AppConfig.SortType;
import com.briteza.request.volley_request.VolleyManager;

class CurrencyReceiver extends BroadcastReceiver {
    final DailyNewActivity activity;

    CurrencyReceiver(DailyNewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String action=intent.getAction();
      if (action.equals("com.briteza.action.updatecurrency")) {
        // This string equals DailyNewActivity's REQUEST_TAG, so the in-flight list request is
        // cancelled before the reload.
        VolleyManager.cancelAll("Request_DaiyNewList");
        activity.currentPage = 1;
        activity.sortOption = SortType.defaultSort;
        activity.sortAdapter.setSelectedPosition(0);
        activity.sortAdapter.notifyDataSetChanged();
        activity.loadFirstPage();
      }
    }
}
