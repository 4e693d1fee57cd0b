/*
 * Shows the user's shared goods as a paged list, 20 items a page. onCreate binds views, sets up
 * the list and sends the first request with a progress dialog; the paging listener changes page
 * and calls reloadPage. onSuccess replaces the list on page 1 and appends on later pages, and both
 * callbacks then derive page again from the items held and the page size. The request tag ties
 * responses to this screen and lets onDestroy cancel them.
 */
package com.briteza.module.module_wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.wallet_manager.Sharelist_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.LogUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_MyListView;
import com.briteza.widget.DF_SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
    private DF_ActionBar actionBar;
    private LinearLayout noDataLayout;
    private FrameLayout listContainer;
    private ShareListAdapter adapter;
    private DF_MyListView listView;
    private final int pageSize = 20;
    /**
     * Page to request next, starting at 1; the paging listener changes it before a request, and
     * every response overwrites it.
     */
    int page = 1;
    /**
     * After page 1 loads, this is the same list object the adapter holds, so appending here and
     * notifying the adapter updates the rows; the item click listener reads it too.
     */
    List<Sharelist_Dao.Sharelist_Item> items;
    private final String requestTag = "Request_shareList";
    private final String goodIdKey = "good_id";
    /**
     * Item count of the latest response, 0 when the body or its list is null.
     */
    private int itemCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        bindViews();
        setupList();
        bindListeners();
        requestData();
        AnalyticsScreens.trackScreen("Wallet");
    }

    private void bindViews() {
        actionBar = (DF_ActionBar) findViewById(R.id.aw_ab_actionbar);
        noDataLayout = (LinearLayout) findViewById(R.id.aw_ll_nodata);
        listContainer = (FrameLayout) findViewById(R.id.aw_fl_list);
        listView = (DF_MyListView) findViewById(R.id.aw_dlv_my_wallet);
    }

    private void setupList() {
        items = new ArrayList<>();
        adapter = new ShareListAdapter(context);
        listView.enableLoadMore((DF_SwipeRefreshLayout) findViewById(R.id.aw_srl_wallet));
        listView.setAdapter(adapter);

        actionBar.showLeftButton();
        actionBar.setTitle(R.string.menu_my_share);
    }

    private void bindListeners() {
        actionBar.leftButton.setOnClickListener(this);
        // The paging listener gets this activity and the page size, so refresh, load more and
        // retry all come back through reloadPage.
        listView.setRefreshInterface(new WalletPagingListener(this), pageSize);
        listView.setOnItemClickListener(new WalletItemClickListener(this));
    }

    private void requestData() {
        ShopApi.getShareGoods(pageSize, page, this, requestTag);
        ProgressDialogHelper.getInstance().show(context);
        listView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
    }

    /**
     * Same request as requestData but without the progress dialog; only the list's loading state
     * is shown.
     */
    final void reloadPage() {
        ShopApi.getShareGoods(pageSize, page, this, requestTag);
        listView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
    }

    @Override
    public void onSuccess(String requestTag, Object result) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        // Responses with any other tag are ignored here.
        if (requestTag.equals(this.requestTag)) {
            Sharelist_Dao sharelistDao = (Sharelist_Dao) result;
            itemCount = sharelistDao != null && sharelistDao.item_cates != null ? sharelistDao.item_cates.size() : 0;
            // An empty page after page 1 just ends paging; only an empty page 1 shows the
            // no-data view.
            if (itemCount == 0) {
                if (page == 1) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            } else {
                LogUtil.logInfo("123", "show wallet list");
                if (page == 1) {
                    // Page 1 takes the response's own list, which the adapter then shares, and
                    // setting the adapter again rebinds the list view from the top.
                    items = sharelistDao.item_cates;
                    adapter.setItems(items);
                    listView.setAdapter(adapter);
                    listContainer.setVisibility(View.VISIBLE);
                } else {
                    items.addAll(sharelistDao.item_cates);
                    adapter.notifyDataSetChanged();
                }
            }

            listView.onDataLoaded(itemCount, pageSize);
            // Derives page from the items held rather than trusting the value set before the
            // request.
            page = StringUtils.calculatePageCount(items.size(), pageSize);
        }
    }

    @Override
    public void onError(String requestTag, int errorCode, String errorMsg, Object failObject) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (requestTag.equals(this.requestTag)) {
            ToastUtil.showToast(context, errorMsg);
            // Puts the list into its failure state; the next line replaces the page value set
            // before the request with one derived from the items held.
            listView.setRequestFail(pageSize);
            page = StringUtils.calculatePageCount(items.size(), pageSize);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wab_bn_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending share-list request by tag so no callback reaches the destroyed
        // activity.
        VolleyManager.cancelAll(requestTag);
        super.onDestroy();
    }
}
