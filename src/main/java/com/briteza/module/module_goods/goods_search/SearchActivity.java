/*
 * Shows paged product search results for a keyword taken from the intent. The grid can flip
 * between two columns of thumbnails and one column of big images. Every request goes through
 * ShopApi under one shared tag. onSuccess and onError handle the replies: they replace or extend
 * the goods list and recompute page from the number of items held. Helper listener classes in this
 * package read and write the package-visible fields page, sortType, flipped, goods, sortPopup,
 * sortAdapter and rightButton. Views must be found in initViews and initData before initListeners
 * wires them up.
 */
package com.briteza.module.module_goods.goods_search;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.product_bean.ProductItemBean;
import com.briteza.api.model.product_bean.ProductListDao;
import com.briteza.config.AppConfig.SortType;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.module.module_goods.goods_daily_new.sortListViewAdapter;
import com.briteza.animation.FlipAnimation;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.LogUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ScreenUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_CartFrameLayout;
import com.briteza.widget.DF_GridView;
import com.briteza.widget.DF_SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private TextView titleView;
    private ImageButton leftButton, secondRightButton;
    /**
     * Package-visible so that the sort popup's dismiss listener can reset its highlight.
     */
    ImageButton rightButton;
    private LinearLayout noDataLayout;
    private FrameLayout listContainer;
    private DF_CartFrameLayout cartLayout;
    private DF_GridView goodsGrid;
    private LinearLayout noInternetLayout;
    private TextView noInternetText;

    private FlipAnimation flipAnimation;

    private String keyword;

    /**
     * After the first page loads, this is the response's list, and the adapter holds the same
     * object; later pages are appended to it.
     */
    List<ProductItemBean> goods;
    private GoodsListAdapter goodsAdapter;
    /**
     * First visible grid position, taken before a flip and restored after the column change.
     */
    private int savedScrollPosition;

    private View sortPopupView;
    private ListView sortList;
    PopupWindow sortPopup;
    sortListViewAdapter sortAdapter;

    /**
     * Items per request; it is also passed to the grid with each load result or failure.
     */
    private final int pageSize = 20;
    /**
     * Next page to request, counting from 1; after each response it is recomputed from the
     * adapter's item count.
     */
    int page = 1;
    /**
     * Tag on every search request; callbacks are matched against it, and onDestroy cancels by it.
     */
    private final String requestTag = "Request_SearchList";
    /**
     * Size of the last response's item list; zero on page 1 shows the empty layout.
     */
    private int itemCount;

    private final String goodIdKey = "good_id";
    /**
     * True while the grid shows one column of big images.
     */
    private boolean singleColumn = false;
    /**
     * Cleared when a flip starts and set once toggleColumns has run, so each flip toggles only
     * once.
     */
    boolean flipped = false;
    /**
     * Sort order sent by requestPage and set by SortItemClickListener.
     */
    SortType sortType = SortType.defaultSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_search);
        // initData uses titleView found in initViews, and initListeners needs views and the popup
        // built by both; keyword must be set before the tracking call.
        initViews();
        initData();
        initListeners();

        AnalyticsScreens.trackScreen("Search" + keyword);

        // Without a network only the no-internet layout shows and sorting is disabled; tapping its
        // text calls requestFirstPage.
        if (NetworkUtils.isNetworkAvailable(context)) {
            requestFirstPage();
            noInternetLayout.setVisibility(View.GONE);
        } else {
            rightButton.setClickable(false);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    //control
    private void initViews() {
        titleView = (TextView) findViewById(R.id.wga_tv_title);
        leftButton = (ImageButton) findViewById(R.id.wga_bn_left);
        rightButton = (ImageButton) findViewById(R.id.wga_bn_right);
        secondRightButton = (ImageButton) findViewById(R.id.wga_bn_second_right);
        noDataLayout = (LinearLayout) findViewById(R.id.fs_ll_nodata);
        listContainer = (FrameLayout) findViewById(R.id.fs_fl_list);
        cartLayout = (DF_CartFrameLayout) findViewById(R.id.fs_cfl_cart);
        goodsGrid = (DF_GridView) findViewById(R.id.fs_gv_goods);
        goodsGrid.enableLoadMore((DF_SwipeRefreshLayout) findViewById(R.id.fs_srl_show));
    }

    private void initData() {
        goods = new ArrayList<>();
        goodsAdapter = new GoodsListAdapter(context);
        goodsAdapter.setBigImageMode(false);
        flipAnimation = new FlipAnimation(0, 180, ScreenUtil.getScreenSize(context).x / 2, ScreenUtil.getScreenSize(context).y / 2, 1500, false);
        // setDuration makes each flip run for 500 ms.
        flipAnimation.setDuration(500);

        // get parameters
        if (!TextUtils.isEmpty(getIntent().getStringExtra("KeyWord"))) {
            keyword = getIntent().getStringExtra("KeyWord");
        } else {
            keyword = "";
        }

        titleView.setText(keyword);
        sortPopupView = LayoutInflater.from(context).inflate(R.layout.popwindow_goods_sort, null);
        sortList = (ListView) sortPopupView.findViewById(R.id.pgs_lv_sort);
        // The cast relies on the inflated popup layout giving the list a LinearLayout parent; its
        // height is then fixed from a dimension.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sortList.getLayoutParams();
        layoutParams.height = (int) context.getResources().getDimension(R.dimen.searchactivity_sort_height);
        sortList.setLayoutParams(layoutParams);
        sortAdapter = new sortListViewAdapter(context);
        sortAdapter.setItems(Arrays.asList(getResources().getStringArray(R.array.goods_search_sort)));
        sortList.setAdapter(sortAdapter);
        sortPopup = new PopupWindow(sortPopupView, (int) getResources().getDimension(R.dimen.daily_new_pw_sort_width), LinearLayout.LayoutParams.WRAP_CONTENT, false);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup or the back key close it.
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);

        cartLayout.init();
        // These two views are looked up here rather than in initViews; onCreate and initListeners
        // use them, so this must run before both.
        noInternetLayout = (LinearLayout) findViewById(R.id.fs_fln_nointernet);
        noInternetText = (TextView) findViewById(R.id.wln_tv_nointernet);
    }

    //listeners
    private void initListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        secondRightButton.setOnClickListener(this);
        noInternetText.setOnClickListener(this);
        goodsGrid.setRefreshInterface(new PagingListener(this), pageSize);
        goodsGrid.setOnItemClickListener(new GoodsItemClickListener(this));
        flipAnimation.setListener(new FlipAnimationListener(this));
        sortList.setOnItemClickListener(new SortItemClickListener(this));
        sortPopup.setOnDismissListener(new SortDismissListener(this));
    }

    // first page with the default sort order and a progress dialog
    private void requestFirstPage() {
        // Page 1 makes onSuccess replace the list instead of appending to it.
        page = 1;
        ShopApi.searchProducts(keyword, SortType.defaultSort, pageSize,
                page, this, requestTag);
        ProgressDialogHelper.getInstance().show(context);
        goodsGrid.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
    }

    // current page with the selected sort order
    final void requestPage() {
        // Uses whatever page and sortType the caller set beforehand; it shows no progress dialog,
        // only the grid's loading state.
        ShopApi.searchProducts(keyword, sortType, pageSize,
                page, this, requestTag);
        goodsGrid.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wga_bn_left:
                finish();
                break;
            case R.id.wga_bn_right:
                // The button stays highlighted while the sort popup is open; SortDismissListener
                // restores the transparent background.
                rightButton.setBackgroundColor(getResources().getColor(R.color.good_actionbar_bn_sort_click));
                sortPopup.showAsDropDown(rightButton, 3, 0);
                break;
            case R.id.wga_bn_second_right:
                // flipped is cleared so that FlipAnimationListener toggles the columns once
                // mid-flip, and the first visible position is saved for toggleColumns to restore.
                flipped = false;
                savedScrollPosition = goodsGrid.getFirstVisiblePosition();
                listContainer.startAnimation(flipAnimation);
                break;
            case R.id.wln_tv_nointernet:
                // Retrying after a lost connection starts again from page 1 with the default sort.
                requestFirstPage();
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        // The dialog is dismissed on every reply, whether or not this request showed it.
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (tag.equals(requestTag)) {
            ProductListDao dao = (ProductListDao) data;
            // A null response or null item list shows the empty layout and disables both buttons,
            // just as an empty first page does.
            if (dao != null && dao.item_cates != null) {
                itemCount = dao.item_cates.size();
                secondRightButton.setClickable(true);
                rightButton.setClickable(true);
                noInternetLayout.setVisibility(View.GONE);
                if (itemCount != 0) {
                    LogUtil.logInfo("123", "show search goods list");
                    // Page 1 takes the response list as goods and gives the adapter that same
                    // list; later pages append to it, so notifyDataSetChanged is enough.
                    if (page == 1) {
                        goods = dao.item_cates;
                        goodsAdapter.setProducts(goods);
                        goodsGrid.setAdapter(goodsAdapter);
                        listContainer.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        goods.addAll(dao.item_cates);
                        goodsAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty later page keeps the items already shown.
                    if (page == 1) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        listContainer.setVisibility(View.GONE);
                        secondRightButton.setClickable(false);
                        rightButton.setClickable(false);
                    }
                }
                goodsGrid.onDataLoaded(dao != null && dao.item_cates != null ? dao.item_cates.size() : 0, pageSize);
                // page is recomputed from the adapter's item count and pageSize, so it follows the
                // items held rather than the page just requested; load-more then increments it.
                page = StringUtils.calculatePageCount(goodsAdapter.getCount(), pageSize);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.GONE);
                secondRightButton.setClickable(false);
                rightButton.setClickable(false);
            }
        }
    }

    @Override
    public void onError(String tag, int statusCode, String message, Object errorData) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (tag.equals(requestTag)) {
            // Only the layout toggle is disabled here; the sort button keeps its state.
            secondRightButton.setClickable(false);
            goodsGrid.setRequestFail(pageSize);
            // page is again derived from the items held, which replaces any increment made before
            // the failed request.
            page = StringUtils.calculatePageCount(goodsAdapter.getCount(), pageSize);
            ToastUtil.showToast(context, message);
        }
    }

    /**
     * Called by FlipAnimationListener mid-flip. It swaps between one column of big images and two
     * columns of thumbnails, refreshes the adapter so cells rebind at the new size, and scrolls
     * back to the saved position.
     */
    final void toggleColumns() {
        if (!singleColumn) {
            secondRightButton.setImageResource(R.drawable.goods_actionbar_to_small);
            goodsGrid.setNumColumns(1);
            goodsAdapter.setBigImageMode(true);
            goodsAdapter.notifyDataSetChanged();
            goodsGrid.setSelection(savedScrollPosition);
            singleColumn = true;
        } else {
            secondRightButton.setImageResource(R.drawable.goods_actionbar_to_big);
            goodsGrid.setNumColumns(2);
            goodsAdapter.setBigImageMode(false);
            goodsAdapter.notifyDataSetChanged();
            goodsGrid.setSelection(savedScrollPosition);
            singleColumn = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending search requests that share requestTag before the activity is torn down.
        VolleyManager.cancelAll(requestTag);
        super.onDestroy();
    }

}
