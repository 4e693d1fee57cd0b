/*
 * Lists pre-sale goods in a grid that loads more pages as the user scrolls, with pull-to-refresh
 * and a no-internet view that can be tapped to retry. onCreateView builds the views and hands this
 * fragment to five small listener classes, which read and change its package-private fields (page,
 * preSaleItems, lastClickTime, touchActive, voteListener). loadData or requestPage sends a request
 * for the current page. onSuccess then puts the first page in place of the list or adds a later
 * page to it, and onError restores the grid's state. Both callbacks recompute page from the items
 * held, and both can ask the parent to show its tabs.
 */
package com.briteza.module.module_vote.module_vote_pre_order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.goods_manager.goods_presell.Pre_Sale_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.module_goods.goods_presell.PreGoodsListAdapter;
import com.briteza.module.module_vote.MyVoteFragment;
import com.briteza.module.module_vote.VoteTabListener;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.NetworkUtils;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_GridView;
import com.briteza.widget.DF_SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PreOrderFragment extends Fragment implements ResponseCallback {
    /**
     * Minimum gap in milliseconds between two item clicks that open a detail screen;
     * PreOrderItemClickListener compares against it.
     */
    public static final int CLICK_INTERVAL_MS = 1000;
    /**
     * Backing list that the adapter shows and that item clicks index by position; a first-page
     * response replaces it and later pages are appended to it.
     */
    List<Pre_Sale_Dao.Pre_Sale_Item> preSaleItems;
    private final int pageSize = 20;
    /**
     * Page number for the next request; the paging listener sets or advances it before calling
     * requestPage.
     */
    int page = 1;
    private final String requestTag = "Request_Presale";
    private FrameLayout contentFrame;
    private DF_GridView goodsGrid;
    private PreGoodsListAdapter adapter;
    /**
     * Parent's tab listener; PreOrderPagingListener and PreOrderTouchListener call it without a
     * null check, while the callbacks here check for null first.
     */
    VoteTabListener voteListener;
    int lastVisiblePosition = 0;
    private final String goodIdKey = "good_id";
    private LinearLayout noInternetView;
    private TextView noInternetText;
    /**
     * Set on touch down and cleared on touch up by PreOrderTouchListener, so each press decides
     * the tab visibility at most once.
     */
    boolean touchActive = true;
    long lastClickTime = 0L;
    /**
     * Size of the most recent successful response; onError shows the no-internet view while it is
     * 0.
     */
    private int itemCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_vote_pre_order, container, false);
        initViews(layout);
        setupAdapter();
        setupListeners();
        // Resetting the count and page here makes every new view start again from the first page.
        itemCount = 0;
        page = 1;
        loadData();
        return layout;
    }

    private void initViews(View layout) {
        contentFrame = (FrameLayout) layout.findViewById(R.id.agvp_fl_list);
        goodsGrid = (DF_GridView) layout.findViewById(R.id.agvp_dlv_pre_goods);
        // Links the grid to its swipe layout so that the grid can handle pull-to-refresh and
        // load-more.
        goodsGrid.enableLoadMore((DF_SwipeRefreshLayout) layout.findViewById(R.id.agvp_srl_pre_goods));

        noInternetView = (LinearLayout) layout.findViewById(R.id.agvp_mwf_nointernet);
        noInternetText = (TextView) layout.findViewById(R.id.wln_tv_nointernet);
    }

    private void setupAdapter() {
        preSaleItems = new ArrayList<>();
        adapter = new PreGoodsListAdapter(getActivity());
        goodsGrid.setSelector(R.color.transparent);
    }

    private void setupListeners() {
        // Every listener keeps a reference to this fragment and works through its fields and its
        // loadData and requestPage methods.
        goodsGrid.setRefreshInterface(new PreOrderPagingListener(this), pageSize);
        goodsGrid.setOnGVScrollListener(new PreOrderScrollListener(this));
        goodsGrid.setOnItemClickListener(new PreOrderItemClickListener(this));
        noInternetText.setOnClickListener(new PreOrderRetryListener(this));
        goodsGrid.setOnTouchListener(new PreOrderTouchListener(this));
    }

    /**
     * Estimates the scroll offset from the first visible child, which assumes all rows are the
     * same height; for example, position 3, height 200 and top -50 give 50 + 600 = 650.
     */
    public int getScrollY(AbsListView view) {
        View childItem = view.getChildAt(0);
        int scrollY = 0;
        if (childItem != null) {
            int position = view.getFirstVisiblePosition();
            scrollY = -childItem.getTop() + position * childItem.getHeight();
        }
        return scrollY;
    }

    /**
     * Used for the first load and for retries: it checks the network, shows the progress dialog
     * and hides the no-internet view. requestPage skips the check and the dialog.
     */
    final void loadData() {
        if (NetworkUtils.isNetworkAvailable()) {
            ShopApi.getPreSaleList(pageSize, page, this, requestTag);
            ProgressDialogHelper.getInstance().show(getActivity());
            goodsGrid.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
            noInternetView.setVisibility(View.GONE);
        } else {
            noInternetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used by the paging listener after it has changed page, so pull-to-refresh and load-more
     * don't show the full-screen dialog.
     */
    final void requestPage() {
        ShopApi.getPreSaleList(pageSize, page, this, requestTag);
        goodsGrid.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
    }

    public void setVoteListener(VoteTabListener tabListener) {
        voteListener = tabListener;
    }


    /**
     * Callbacks for other tags only dismiss the dialog. A null response, or one with no list,
     * counts as zero items.
     */
    @Override
    public void onSuccess(String tag, Object data) {
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        if (tag.equals(requestTag)) {
            Pre_Sale_Dao dao = (Pre_Sale_Dao) data;
            itemCount = dao != null && dao.item_cates != null ? dao.item_cates.size() : 0;
            if (itemCount > 0) {
                // On the first page the list is replaced and the adapter attached again, and
                // hidden parent tabs are shown again.
                if (page <= 1) {
                    preSaleItems = dao.item_cates;
                    adapter.setItems(preSaleItems);
                    goodsGrid.setAdapter(adapter);
                    contentFrame.setVisibility(View.VISIBLE);
                    if (!MyVoteFragment.tabsVisible && voteListener != null) {
                        voteListener.onTabsShow();
                    }
                } else {
                    preSaleItems.addAll(dao.item_cates);
                    adapter.notifyDataSetChanged();
                }
            } else if (page <= 1) {
                // An empty first page hides the list frame, while an empty later page leaves the
                // items already loaded in place.
                contentFrame.setVisibility(View.GONE);
            }
            // Tells the grid how many items arrived, together with the page size, so that it can
            // update its loading state.
            goodsGrid.onDataLoaded(dao != null && dao.item_cates != null ? dao.item_cates.size() : 0, pageSize);
            // The next page number comes from the total number of items held, not from the counter
            // the listener advanced.
            page = StringUtils.calculatePageCount(preSaleItems.size(), pageSize);
        }
    }

    /**
     * Shows the server message, brings the tabs back and marks the grid request as failed.
     */
    @Override
    public void onError(String tag, int errCode, String strMsg, Object data) {
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        if (tag.equals(requestTag)) {
            ToastUtil.showToast(getActivity(), strMsg);
            if (!MyVoteFragment.tabsVisible && voteListener != null) {
                voteListener.onTabsShow();
            }
            goodsGrid.setRequestFail(pageSize);
            // Recomputed from the items the adapter already holds, so the page the listener
            // advanced does not carry over after a failure.
            page = StringUtils.calculatePageCount(adapter.getCount(), pageSize);
            // itemCount is still 0 when no response with items has arrived yet, so the retry view
            // is shown.
            if (itemCount == 0) {
                noInternetView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Cancels the requests under this fragment's tag when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleyManager.cancelAll(requestTag);
    }
}
