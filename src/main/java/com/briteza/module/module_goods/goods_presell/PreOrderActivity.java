/*
 * Shows a paged grid of pre-sale goods loaded from the shop API, 20 at a time. onCreate finds the
 * views, builds the adapter, hooks up the paging and click listeners and then sends the first
 * request; those listeners reach back into the package-visible items list and page counter. Each
 * success either replaces the list on page 1 or appends to it, tells the grid how many rows
 * arrived, and recomputes page from the number of items held; a failure recomputes it from the
 * adapter's count instead.
 */
package com.briteza.module.module_goods.goods_presell;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.goods_manager.goods_presell.Pre_Sale_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.LogUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_CartFrameLayout;
import com.briteza.widget.DF_GridView;
import com.briteza.widget.DF_SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * pre order activity
 */
public class PreOrderActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private final String goodIdKey = "good_id";

    private DF_ActionBar actionBar;
    private FrameLayout listLayout;
    private LinearLayout noDataLayout;

    private DF_GridView gridView;
    private PreGoodsListAdapter adapter;

    private DF_CartFrameLayout cartLayout;

    /**
     * After the first non-empty page this is the same list object the adapter holds, so appending
     * here and notifying the adapter updates the grid, and the click listener reads positions from
     * it.
     */
    List<Pre_Sale_Dao.Pre_Sale_Item> items;

    private final int pageSize = 20;
    /**
     * 1-based page to request next; the paging callbacks change it before calling reloadData.
     */
    int page = 1;

    /**
     * Tags every list request so callbacks can be matched and pending ones cancelled on destroy.
     */
    private final String requestTag = "Request_Presale";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must be found before initData uses them, and the adapter and
        // listeners must exist before the first request is sent.
        setContentView(R.layout.activity_pre_order);
        initViews();
        initData();
        initListeners();
        loadData();
        AnalyticsScreens.trackScreen("pre Order -50% off");
    }

    private void initViews() {
        actionBar = (DF_ActionBar) findViewById(R.id.apo_ab_actionbar);
        noDataLayout = (LinearLayout) findViewById(R.id.apo_ll_nodata);
        listLayout = (FrameLayout) findViewById(R.id.apo_fl_list);
        gridView = (DF_GridView) findViewById(R.id.apo_dlv_pre_goods);
        cartLayout = (DF_CartFrameLayout) findViewById(R.id.apo_cfl_cart);
    }

    private void initData() {
        items = new ArrayList<Pre_Sale_Dao.Pre_Sale_Item>();
        adapter = new PreGoodsListAdapter(context);
        gridView.enableLoadMore((DF_SwipeRefreshLayout) findViewById(R.id.apo_srl_pre_goods));
        gridView.setSelector(R.color.transparent);//防止点击后高亮显示

        actionBar.init();
        actionBar.setTitle(R.string.pre_order_actionbar_title);
        cartLayout.init();
    }

    private void initListeners() {
        actionBar.leftButton.setOnClickListener(this);
        gridView.setRefreshInterface(new PreOrderPagingListener(this), pageSize);
        gridView.setOnItemClickListener(new PreOrderItemClickListener(this));
    }

    /**
     * Only the first load shows the blocking progress dialog; reloadData, used for refresh,
     * load-more and retry, relies on the grid's own loading state.
     */
    private void loadData() {
        //get basic api data
        ShopApi.getPreSaleList(pageSize, page, this, requestTag);
        ProgressDialogHelper.getInstance().show(context);
        gridView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
    }

    final void reloadData() {
        ShopApi.getPreSaleList(pageSize, page,  this, requestTag);
        gridView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
    }

    @Override
    public void onSuccess(String tag, Object response) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (tag.equals(requestTag)) {
            Pre_Sale_Dao preSaleDao = (Pre_Sale_Dao) response;
            int dataLength = 0;
            if (preSaleDao != null && preSaleDao.item_cates != null && preSaleDao.item_cates.size()>0) {
                LogUtil.logInfo("123", "show pre order list");
                // Page 1 swaps in the response list and attaches the adapter, which also covers
                // pull-to-refresh; later pages append to the shared list.
                if (page == 1) {
                    items = preSaleDao.item_cates;
                    adapter.setItems(items);
                    gridView.setAdapter(adapter);
                    listLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    cartLayout.setVisibility(View.VISIBLE);
                } else {
                    items.addAll(preSaleDao.item_cates);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty later page only ends paging; the grid still leaves its loading state.
                if (page == 1) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                }
            }
            // The grid gets the raw count of this response; an empty or missing list gives 0.
            if (preSaleDao != null && preSaleDao.item_cates != null) {
                dataLength = preSaleDao.item_cates.size();
            } else {
                dataLength = 0;
            }
            gridView.onDataLoaded(dataLength, pageSize);
            // page follows from the items held, not from the page just requested, so the next
            // load-more increments from what is actually loaded.
            page = StringUtils.calculatePageCount(items.size(), pageSize);
        }
    }

    @Override
    public void onError(String tag, int errorCode, String errorMsg, Object response) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (tag.equals(requestTag)) {
            ToastUtil.showToast(context, errorMsg);
            gridView.setRequestFail(pageSize);
            // Reset from the adapter's count so the page that failed is dropped; before any
            // success the adapter's own empty list gives a count of 0.
            page = StringUtils.calculatePageCount(adapter.getCount(), pageSize);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wab_bn_left://返回键
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any list request still pending under the tag once the screen is gone.
        VolleyManager.cancelAll(requestTag);
    }

}
