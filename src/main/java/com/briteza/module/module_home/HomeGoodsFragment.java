/*
 * Shows one category's products in a paged grid. onCreateView resets the list to page 1 and sends
 * the first request, and listeners on the grid call loadData for further pages. The requesting
 * flag lets only one request run at a time. A successful page-1 response replaces the list, later
 * pages are appended, and page is then recomputed from the adapter's count. A ProductListListener,
 * when set, is told when the list is reset and when it is first shown.
 */
package com.briteza.module.module_home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.product_bean.ProductItemBean;
import com.briteza.api.model.product_bean.ProductListDao;
import com.briteza.config.AppConfig;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_GridView;

import java.util.ArrayList;
import java.util.List;

public class HomeGoodsFragment extends Fragment implements ResponseCallback {
   DF_GridView gridView;
    private FrameLayout loadingView;
    ProductListListener listener;

    /**
     * Items requested per page; a full page of this size is the signal to offer load-more.
     */
    private final int pageSize = 20;
    /**
     * 1-based page to request next; recomputed from the adapter count after every response.
     */
    int page = 1;

    private final String requestTag = "Request_ProductList";
    private String categoryCode = "";
    /**
     * True while a request is in flight. It is cleared in both callbacks and in onDestroyView.
     */
    private boolean requesting = false;

    private HomeGoodsListAdapter listAdapter;
    List<ProductItemBean> items;
    private String categoryId;
    public static final int MAX_COUNT = 1000;
    final String goodIdKey = "good_id";
    long lastRequestTime = 0;

    private LinearLayout noInternetLayout;
    private TextView noInternetText;

    public HomeGoodsFragment() {
    }

    /**
     * loadData sends categoryCode, the category's id.
     */
    public HomeGoodsFragment(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /**
     * Builds the fragment through the no-argument constructor, then sets the category code.
     */
    public static HomeGoodsFragment newInstance(String catId) {
        HomeGoodsFragment homeGoodsFragment = new HomeGoodsFragment();
        homeGoodsFragment.categoryCode = catId;
        return homeGoodsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_home_goods, null);

        bindViews(rootView);
        setupGrid();
        setupListeners();
        // Shown until either callback hides it.
        loadingView.setVisibility(View.VISIBLE);
        loadData();
        return rootView;
    }

    private void bindViews(View rootView) {
        gridView = (DF_GridView) rootView.findViewById(R.id.fhg_gv_goods);
        noInternetLayout = (LinearLayout) rootView.findViewById(R.id.fhg_fln_nointernet);
        noInternetText = (TextView) rootView.findViewById(R.id.wln_tv_nointernet);
        loadingView = (FrameLayout) rootView.findViewById(R.id.fhg_pdc_loading);
    }

    private void setupGrid() {
        gridView.setSelector(R.color.transparent);
        listAdapter = new HomeGoodsListAdapter(getActivity());

        items = new ArrayList<>();
        // Every newly created view starts again from page 1 with an empty list.
        page = 1;
        if (listener != null) {
            listener.onListReset();
        }
    }

    private void setupListeners() {
        gridView.setOnGVScrollListener(new GridScrollListener(this));
        // The grid receives pageSize along with the load-more callback.
        gridView.setRefreshInterface(new LoadMoreListener(this), pageSize);
        noInternetText.setOnClickListener(new RetryClickListener(this));

        gridView.setOnItemClickListener(new ProductItemClickListener(this));
    }

    public void loadData() {
        // A call made while a request is running does nothing, so duplicate page loads are
        // dropped.
        if (!requesting) {
            ShopApi.getCategoryProducts(categoryCode, AppConfig.SortType.defaultSort, pageSize, page, this, requestTag);
            requesting = true;
        }
    }

    @Override
    public void onSuccess(String tag, Object object) {
        // Loading and no-internet views are hidden for any tag.
        loadingView.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        if (requestTag.equals(tag)) {
            requesting = false;
            ProductListDao result = (ProductListDao) object;
            // A null or empty result leaves the current list unchanged, though the grid is still
            // told how many items arrived.
            if (result != null && result.item_cates != null && result.item_cates.size()!=0) {
                if (page == 1) {
                    // The adapter keeps this same list, so later addAll calls followed by
                    // notifyDataSetChanged update the grid.
                    items = result.item_cates;
                    listAdapter.setItems(items);

                    // Exactly pageSize items (20) means more may follow, so load-more is shown;
                    // fewer means this was the last page.
                    if (result.item_cates.size() == pageSize) {
                        gridView.showLoadMore();
                    }

                    gridView.setAdapter(listAdapter);
                    listener.onListShown();
                } else {
                    items.addAll(result.item_cates);
                    listAdapter.notifyDataSetChanged();
                }
            }
            gridView.onDataLoaded(result != null && result.item_cates != null ? result.item_cates.size() : 0, pageSize);
            // page is derived from the adapter's item count rather than incremented, so it stays
            // consistent after partial or failed loads.
            page = StringUtils.calculatePageCount(listAdapter.getCount(), pageSize);
        }
    }

    @Override
    public void onError(String tag, int error, String message, Object object) {
        loadingView.setVisibility(View.GONE);
        if (requestTag.equals(tag)) {
            requesting = false;
            ToastUtil.showToast(getActivity(), message);
            // The full-screen retry layout appears only when nothing is loaded yet; a failed later
            // page reports through setRequestFail instead.
            if (page == 1) {
                noInternetLayout.setVisibility(View.VISIBLE);
            }
            gridView.setRequestFail(pageSize);
            page = StringUtils.calculatePageCount(listAdapter.getCount(), pageSize);
        }
    }

    public boolean isAtTop() {
        // A missing grid or empty list counts as top. Otherwise the grid must show position 0 with
        // its first child not scrolled above the top edge.
        if (gridView != null && items.size() != 0) {
            gridView.getChildAt(0);
            return gridView.getChildCount() > 0 && gridView.getFirstVisiblePosition() == 0
                    && gridView.getChildAt(0).getTop() >= 0;
        } else {
            return true;
        }
    }

    public void setListener(ProductListListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks a parent uses to follow the list's lifecycle.
     */
    public interface ProductListListener {
        void onListShown();

        void onListEnd();

        void onListReset();
    }

    @Override
    public void onDestroyView() {
        // Cancels the tagged request and clears the flag, so a recreated view can load again.
        VolleyManager.cancelAll(requestTag);
        requesting = false;
        super.onDestroyView();

    }
}
