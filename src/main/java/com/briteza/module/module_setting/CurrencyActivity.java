/*
 * Currency picker that fetches the available currencies once on creation and lists them with the
 * current one preselected. On the back key it broadcasts com.briteza.action.updatecurrency, but
 * only if the adapter's selected code differs from the code held at start. Selection clicks go to
 * CurrencyItemClickListener, and the action bar's left button goes to CurrencyBackListener.
 */
package com.briteza.module.module_setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.setting_manager.Currency_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.CommonHeaders;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CurrencyActivity
 */
public class CurrencyActivity extends BaseActivity implements ResponseCallback {

    private final String requestTag = "Request_currency";
    private DF_ActionBar actionBar;
    private ListView listView;
    List<Currency_Dao.Currency_Item> currencyList = new ArrayList<Currency_Dao.Currency_Item>();
    /**
     * Stays null until a response with at least one item arrives.
     */
    CurrencyAdapter adapter;
    /**
     * Snapshot of CommonHeaders.currency taken in onCreate, used as the baseline for detecting a
     * change on exit.
     */
    private String currentCurrency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency);
        currentCurrency = CommonHeaders.currency;
        initViews();
        bindListeners();
        requestCurrencies();
        AnalyticsScreens.trackScreen("Currency");
    }

    private void initViews() {
        actionBar = (DF_ActionBar) findViewById(R.id.ac_ab_actionbar);
        actionBar.showLeftButton();
        actionBar.setTitle(R.string.setting_menu_currecy);
        listView = (ListView) findViewById(R.id.ac_lv_currecy);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new CurrencyItemClickListener( this));

        actionBar.leftButton.setOnClickListener(new CurrencyBackListener( this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles back on ACTION_DOWN and consumes it, so the exit goes through closeAndNotify
        // instead of the default back handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeAndNotify();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    final void closeAndNotify() {
        // The non-empty check also protects adapter, which is created in the same step that fills
        // currencyList; with an empty list the screen just closes. Example: start code USD and
        // selected EUR send the broadcast, selected USD does not.
        if (currencyList != null && currencyList.size() > 0 && !currentCurrency.equals(adapter.getSelectedCode())) {
            sendBroadcast(new Intent("com.briteza.action.updatecurrency"));
            finish();
        } else {
            finish();
        }
    }

    private void requestCurrencies() {
        // Without a network the request is skipped and only a toast is shown, so the list is never
        // filled.
        if (NetworkUtils.isNetworkAvailable(this)) {
            ShopApi.getCurrency(this, requestTag);
            ProgressDialogHelper.getInstance().show(context);
        } else {
            ToastUtil.showToast(context, R.string.request_no_network_msg);
        }
    }


    @Override
    public void onSuccess(String tag, Object response) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        // Items are appended, then a new adapter preselects the start currency; an empty
        // item_cates leaves the list and adapter untouched.
        if (requestTag.equals(tag) && response != null) {
            Currency_Dao currency = (Currency_Dao) response;
            if (currency.item_cates.size() > 0) {
                currencyList.addAll(currency.item_cates);
                adapter = new CurrencyAdapter(this, currencyList);
                adapter.setSelectedCode(currentCurrency);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(String tag, int state, String msg, Object obj) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (requestTag.equals(tag)) {
            ToastUtil.showToast(context, msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending currency request, so onSuccess is not delivered after teardown.
        VolleyManager.cancelAll(requestTag);
        super.onDestroy();
    }
}
