/*
 * Shows a paged grid of for-sale products fetched with ShopApi.getPreSaleEnd, 20 per page. Helper
 * listener classes in this package drive paging, scrolling, item clicks, retry and swipes by
 * writing its package-private fields (pageIndex, items, touchDragging, lastClickTime,
 * firstVisibleIndex) and calling loadData or requestPage. Responses come back through onSuccess
 * and onError and are matched by requestTag. The first page replaces the list and later pages
 * append to it. After each response pageIndex is recomputed from the number of items loaded, and
 * pending requests with the tag are cancelled on destroy.
 */
package com.briteza.module.module_vote.module_vote_for_sale;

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
import com.briteza.api.model.product_bean.ProductItemBean;
import com.briteza.api.model.product_bean.ProductListDao;
import com.briteza.loading.ProgressDialogHelper;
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

public class ForSaleFragment extends Fragment implements ResponseCallback {
    private DF_GridView gridView;
    private ForSaleFragmentAdapter adapter;
    private FrameLayout listLayout;
    private LinearLayout noInternetLayout;
    private TextView noInternetText;

    /**
     * Replaced by the first page's list, which is also handed to the adapter; later pages are
     * appended to this same list.
     */
    List<ProductItemBean> items;
    /**
     * Written by ForSaleScrollListener on each scroll.
     */
    int firstVisibleIndex = 0;
    private final int pageSize = 20;
    /**
     * 1-based page to request next; ForSaleLoadListener resets it to 1 or increments it before
     * calling requestPage.
     */
    int pageIndex = 1;
    /**
     * Tags outgoing requests so callbacks can recognise their responses and onDestroy can cancel
     * them.
     */
    private final String requestTag = "Request_Forsale";
    private final String goodIdKey = "good_id";

    VoteTabListener tabListener;
    private int lastItemCount = 0;
    /**
     * Set on touch-down and cleared on touch-up by ForSaleTouchListener so each gesture is handled
     * once.
     */
    boolean touchDragging = true;
    /**
     * Time in ms of the last accepted item click; 0 lets the first click through.
     */
    long lastClickTime = 0;
    /**
     * Item count from the last successful response; onError shows the no-internet view while it is
     * 0.
     */
    private int itemCount = 0;
    public static final int CLICK_INTERVAL_MS = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vote_for_sale, container, false);
        // 绑定各个控制器
        bindViews(rootView);
        // 设置list
        initList();
        // 设置各个监听
        setListeners();
        // Reset on every view creation because MyVoteFragment keeps this fragment instance across
        // tab switches while its view is rebuilt.
        pageIndex = 1;
        itemCount = 0;
        loadData();
        return rootView;
    }

    // 绑定各个控制器
    private void bindViews(View rootView) {
        listLayout = (FrameLayout) rootView.findViewById(R.id.fgvfs_fl_list);
        gridView = (DF_GridView) rootView.findViewById(R.id.fgvfs_dlv_pre_goods);
        // Links the grid to the surrounding swipe refresh layout for pull-to-refresh and
        // load-more.
        gridView.enableLoadMore((DF_SwipeRefreshLayout) rootView.findViewById(R.id.fgvfs_srl_pre_goods));
        noInternetLayout = (LinearLayout) rootView.findViewById(R.id.fgvfs_mwf_nointernet);
        noInternetText = (TextView) rootView.findViewById(R.id.wln_tv_nointernet);
    }

    private void initList() {
        items = new ArrayList<ProductItemBean>();
        adapter = new ForSaleFragmentAdapter(getActivity());
        // A transparent selector gives no visible highlight on press.
        gridView.setSelector(R.color.transparent);
    }

    private void setListeners() {
        //上拉加载更多的监听
        gridView.setRefreshInterface(new ForSaleLoadListener(this), pageSize);

        gridView.setOnGVScrollListener(new ForSaleScrollListener(this));

        gridView.setOnItemClickListener(new ForSaleItemClickListener(this));

        //添加重试功能
        noInternetText.setOnClickListener(new ForSaleRetryListener(this));

        gridView.setOnTouchListener(new ForSaleTouchListener(this));
    }

    // 计算列表滚动距离
    public int computeScrollOffset(AbsListView view) {
        // Estimates scroll distance from row heights: e.g. first visible position 3, row height
        // 200 and first child top −50 give 50+3*200=650. With no children it returns 0.
        int computedTop = 0;
        View firstVisibleView = view.getChildAt(0);
        if (firstVisibleView != null) {
            computedTop =  -firstVisibleView.getTop() + view.getFirstVisiblePosition() * firstVisibleView.getHeight();
        }
        return computedTop;
    }

    // 加载首页数据
    final void loadData() {
        // Offline, no request is made and only the no-internet view is shown.
        if (NetworkUtils.isNetworkAvailable()) {
            ShopApi.getPreSaleEnd(pageSize, pageIndex, requestTag, this);
            ProgressDialogHelper.getInstance().show(getActivity());
            gridView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
            noInternetLayout.setVisibility(View.GONE);
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    // 加载更多页面
    final void requestPage() {
        // Unlike loadData, it skips the network check, the progress dialog and the no-internet
        // view.
        ShopApi.getPreSaleEnd(pageSize, pageIndex, requestTag, this);
        gridView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
    }

    public void setTabListener(VoteTabListener listener){
        tabListener = listener;
    }

    @Override
    public void onSuccess(String tag, Object values) {
        // Dismissed before the tag check, so any response closes the dialog.
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        if (tag.equals(requestTag)) {
            ProductListDao bean = (ProductListDao) values;
            // A null bean or null list counts as 0 items.
            itemCount = bean != null && bean.item_cates != null ? bean.item_cates.size() : 0;
            int resultSize = 0;
            if (itemCount > 0) {
                // A first-page response replaces the list and sets the adapter again, which resets
                // the grid.
                if (pageIndex <= 1) {
                    items = bean.item_cates;
                    adapter.setItems(items);
                    gridView.setAdapter(adapter);
                    listLayout.setVisibility(View.VISIBLE);
                    // Brings the tab bar back if a swipe had hidden it, so a refreshed list starts
                    // with the tabs showing.
                    if(!MyVoteFragment.tabsVisible&&tabListener!=null) {
                        tabListener.onTabsShow();
                    }
                } else {
                    items.addAll(bean.item_cates);
                    // Same list object the adapter holds, so a notify is enough to show the
                    // appended items.
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (pageIndex <= 1) {
                    // An empty first page hides the list; it still goes on to report 0 to the grid
                    // below.
                    listLayout.setVisibility(View.GONE);
                } else {
                    // An empty later page tells the grid the result before returning.
                    gridView.onDataLoaded(0, pageSize);
                    return;
                }
            }
            if (bean != null && bean.item_cates != null) {
                resultSize = bean.item_cates.size();
            }
            gridView.onDataLoaded(resultSize, pageSize);
            // Recomputed from the total items loaded rather than kept as a counter, so the next
            // load-more increment starts from the loaded count.
            pageIndex = StringUtils.calculatePageCount(items.size(), pageSize);
        }
    }

    @Override
    public void onError(String tag, int code, String des, Object bean) {
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        if (tag.equals(requestTag)) {
            // Shows the server or network error text passed in as des.
            ToastUtil.showToast(getActivity(), des);
            if(!MyVoteFragment.tabsVisible&&tabListener!=null){
                tabListener.onTabsShow();
            }
            // Nothing loaded yet, so the no-internet view appears and its text acts as a retry
            // button.
            if(itemCount==0){
                noInternetLayout.setVisibility(View.VISIBLE);
            }
            gridView.setRequestFail(pageSize);
            // Recomputed from what the adapter actually holds, since the failed page added
            // nothing.
            pageIndex = StringUtils.calculatePageCount(adapter.getCount(), pageSize);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops requests still queued under requestTag once the fragment is gone.
        VolleyManager.cancelAll(requestTag);
    }
}
