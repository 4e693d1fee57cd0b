/*
 * Loads the promotions list once from the shop API and shows it in a plain ListView, with no
 * paging. A network check runs before the request; when offline the no-internet panel is shown,
 * and tapping its text calls loadData again. A successful non-empty response replaces the list,
 * attaches the adapter and reveals the list layout, while an empty one reveals the no-data layout;
 * errors only show the server message in a toast.
 */
package com.briteza.module.module_goods.goods_promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.goods_manager.goods_promotion.Promotions_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.LogUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * activity of promotion
 */
public class PromotionActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private DF_ActionBar actionBar;

    private LinearLayout noInternetLayout;
    private TextView noNetworkText;
    private LinearLayout noDataLayout;
    private FrameLayout listLayout;
    private ListView listView;
    private PromotionListAdapter adapter;

    /**
     * Replaced by the response list on success and handed to the adapter.
     */
    List<Promotions_Dao.Promotions_Item> promotions;

    /**
     * Requests and callbacks are matched by this tag, and pending requests under it are cancelled
     * in onDestroy.
     */
    private final String requestTag="Request_Promotions";
    private final String categoryIdKey="virtual_category_id";
    private final String categoryNameKey="virtual_category_name";
    private final String categoryImageKey="virtual_category_image";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        initViews();
        initData();
        initListeners();
        loadData();
        AnalyticsScreens.trackScreen("Promotions");
    }

    private void initViews() {
        actionBar = (DF_ActionBar) findViewById(R.id.ap_ab_actionbar);
        listView = (ListView) findViewById(R.id.ap_lv_promotion);
        noDataLayout = (LinearLayout) findViewById(R.id.ap_ll_nodata);
        listLayout = (FrameLayout) findViewById(R.id.ap_fl_list);
        noInternetLayout = (LinearLayout) findViewById(R.id.ap_fln_nointernet);
        noNetworkText = (TextView) findViewById(R.id.wln_tv_nointernet);
    }

    private void initData() {
        promotions = new ArrayList<Promotions_Dao.Promotions_Item>();
        adapter = new PromotionListAdapter(context);
        listView.setSelector(R.color.transparent);//防止点击后高亮显示

        actionBar.setTitle(R.string.menu_promotions);
        actionBar.init();
    }

    private void initListeners() {
        noNetworkText.setOnClickListener(this);
        actionBar.leftButton.setOnClickListener(this);
        listView.setOnItemClickListener(new PromotionItemClickListener(this));
    }

    private void loadData() {
        // Without a connection no request is sent and no progress dialog is shown; the no-internet
        // panel stays visible until a retry finds a network.
        if (NetworkUtils.isNetworkAvailable(context)) {
            //get basic api data
            ShopApi.getPromotions(this, requestTag);
            ProgressDialogHelper.getInstance().show(context);
            // Hides the offline panel left over from an earlier failed check, so retrying after
            // reconnecting clears it.
            noInternetLayout.setVisibility(View.GONE);
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            ToastUtil.showToast(context, R.string.request_no_network_msg);
        }
    }

    @Override
    public void onSuccess(String tag, Object response) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (tag.equals(requestTag)) {
            Promotions_Dao promotionsDao = (Promotions_Dao) response;
            // Only a non-empty list reveals listLayout and sets the adapter; the adapter is
            // attached here, not in initData, so the list has no rows until data arrives.
            if (promotionsDao.item_cates.size() > 0) {
                LogUtil.logInfo("123", "show promotion list");
                promotions = promotionsDao.item_cates;
                adapter.setItems(promotions);
                listView.setAdapter(adapter);
                listLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(String tag, int errorCode, String errorMsg, Object response) {
        // Dismissed for any tag, so the dialog closes even when the callback belongs to another
        // request.
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (tag.equals(requestTag)) {
            ToastUtil.showToast(context, errorMsg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wab_bn_left://返回键
                finish();
                break;
            // Tapping the no-internet text retries through the same loadData path, including its
            // network check.
            case R.id.wln_tv_nointernet:
                loadData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the promotions request if it has not answered by the time the activity is
        // destroyed.
        VolleyManager.cancelAll(requestTag);
    }
}
