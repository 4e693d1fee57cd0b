package com.briteza.module.module_setting;

import android.view.View;
import android.widget.AdapterView;

import com.briteza.api.model.setting_manager.Currency_Dao;
import com.briteza.prefs.CurrencyPrefs;

/**
 * Choosing a row saves its code and title; the request headers read the saved code from then on,
 * and closing the screen tells the listening screens about the change.
 */
class CurrencyItemClickListener implements AdapterView.OnItemClickListener {
    final CurrencyActivity activity;

    CurrencyItemClickListener(CurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes currencyList directly, so the adapter rows must keep that list's order.
        Currency_Dao.Currency_Item item = activity.currencyList.get(position);
        CurrencyPrefs.setCurrencyCode(activity, item.code);
        CurrencyPrefs.setCurrencyTitle(activity, item.title);
        // The screen stays open here; only the highlighted row moves until it is closed.
        activity.adapter.setSelectedCode(item.code);
        activity.adapter.notifyDataSetChanged();
    }
}
