/*
 * Lists newly added goods in a paged grid, with a sort popup, a cart view and a flip animation
 * that switches between one and two columns. onCreate binds the views, builds the adapters, the
 * popup and the currency receiver, and wires the listener classes. It then loads page 1 if the
 * network is up. The helper classes in this package act on package-visible state here:
 * currentPage, sortOption, sortAdapter, products, flipped and the grid. Each page request goes out
 * under REQUEST_TAG and answers through onSuccess or onError, which replace or append products and
 * recompute currentPage from the adapter's count.
 */
package com.briteza.module.module_goods.goods_daily_new;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.animation.FlipAnimation;
import com.briteza.api.ShopApi;
import com.briteza.api.model.product_bean.ProductItemBean;
import com.briteza.api.model.product_bean.ProductListDao;
import com.briteza.config.AppConfig.SortType;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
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

/**
 * 每日上新
 */
public class DailyNewActivity extends BaseActivity implements View.OnClickListener,
        ResponseCallback {

    private static final String TAG = DailyNewActivity.class.getSimpleName();
    /**
     * Number of items per request, also passed to the grid's load-more setup and result calls.
     */
    private final int PAGE_SIZE = 20;
    /**
     * 1-based page number. loadFirstPage, LoadMoreCallback and CurrencyReceiver set it before a
     * request, and each response recomputes it.
     */
    int currentPage = 1;
    /**
     * Holds the size of the last response only, not a running total.
     */
    private int totalCount;
    private final String REQUEST_TAG = "Request_DaiyNewList";
    private final String GOOD_ID_KEY = "good_id";
    private boolean singleColumn = false;
    private FlipAnimation flipAnimation;
    /**
     * Set to false when a flip starts and to true by FlipProgressListener once it has toggled the
     * layout, so the switch happens once per flip.
     */
    boolean flipped = false;
    /**
     * Saved before the flip so the grid can scroll back to the same item after the column count
     * changes.
     */
    private int firstVisiblePosition;

    private TextView titleView;
    private ImageButton leftButton;
    ImageButton rightButton;
    private ImageButton secondRightButton;
    private DF_CartFrameLayout cartLayout;
    private FrameLayout listContainer;
    PopupWindow sortPopup;
    private View sortPopupView;
    private ListView sortListView;
    private LinearLayout emptyLayout;
    private LinearLayout noNetworkLayout;
    private TextView noNetworkText;
    sortListViewAdapter sortAdapter;

    List<ProductItemBean> products;
    private DailyNewGoodsListAdapter goodsAdapter;
    DF_GridView goodsGrid;
    /**
     * requestPage uses this sort, while loadFirstPage always sends the default sort.
     */
    SortType sortOption = SortType.defaultSort;
    private BroadcastReceiver currencyReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_daily_new);
        bindViews();
        initData();
        bindListeners();
        AnalyticsScreens.trackScreen("DailyNew");
        // An offline start shows the no-network layout, and tapping its text calls loadFirstPage.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadFirstPage();
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.wga_tv_title);
        leftButton = (ImageButton) findViewById(R.id.wga_bn_left);
        rightButton = (ImageButton) findViewById(R.id.wga_bn_right);
        secondRightButton = (ImageButton) findViewById(R.id.wga_bn_second_right);
        emptyLayout = (LinearLayout) findViewById(R.id.fdn_ll_nodata);
        listContainer = (FrameLayout) findViewById(R.id.fdn_fl_list);
        cartLayout = (DF_CartFrameLayout) findViewById(R.id.fdn_cfl_cart);
        goodsGrid = (DF_GridView) findViewById(R.id.fdn_gv_goods);
        goodsGrid.enableLoadMore((DF_SwipeRefreshLayout) findViewById(R.id.fdn_srl_show));
        goodsGrid.setSelector(R.color.transparent);
        noNetworkLayout = (LinearLayout) findViewById(R.id.fdn_fln_nointernet);
        noNetworkText = (TextView) findViewById(R.id.wln_tv_nointernet);
    }

    private void initData() {
        products = new ArrayList<ProductItemBean>();
        goodsAdapter = new DailyNewGoodsListAdapter(context);
        goodsAdapter.setBigImageMode(false);
        // Rotates from 0 to 180 degrees around the screen centre. FlipProgressListener swaps the
        // grid mode once progress passes half.
        flipAnimation = new FlipAnimation(0, 180, ScreenUtil.getScreenSize(context).x / 2,
                ScreenUtil.getScreenSize(context).y / 2, 1500.00f, false);// new一个对象，传递相应的参数
        flipAnimation.setDuration(500);// 动画执行半个圈的时间

        titleView.setText(R.string.menu_daily_new);
        sortPopupView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_goods_sort, null);
        sortListView = (ListView) sortPopupView.findViewById(R.id.pgs_lv_sort);
        sortAdapter = new sortListViewAdapter(context);
        sortAdapter.setItems(Arrays.asList(getResources().getStringArray(
                R.array.goods_first_sort)));
        sortListView.setAdapter(sortAdapter);
        sortPopup = new PopupWindow(sortPopupView, (int) getResources()
                .getDimension(R.dimen.daily_new_pw_sort_width),
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // The background, focus and outside-touch settings together let a tap outside close the
        // popup, which fires PopupDismissListener.
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);
        cartLayout.init();
        currencyReceiver = new CurrencyReceiver(DailyNewActivity.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.briteza.action.updatecurrency");
        // Paired with unregisterReceiver in onDestroy. The two calls must stay matched, because
        // unregistering a receiver that was never registered throws.
        registerReceiver(currencyReceiver, filter);

    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        secondRightButton.setOnClickListener(this);
        noNetworkText.setOnClickListener(this);
        // LoadMoreCallback changes currentPage and then calls requestPage for refresh, retry and
        // load-more.
        goodsGrid.setRefreshInterface(new LoadMoreCallback(DailyNewActivity.this),
                PAGE_SIZE);
        goodsGrid.setOnItemClickListener(new GoodsItemClickHandler(
                DailyNewActivity.this));
        flipAnimation.setListener(new FlipProgressListener(DailyNewActivity.this));
        sortListView.setOnItemClickListener(new SortItemClickListener(DailyNewActivity.this));
        sortPopup.setOnDismissListener(new PopupDismissListener(DailyNewActivity.this));
    }

    /**
     * Resets to page 1 and shows the progress dialog. Called at start, from the no-network retry
     * tap and by CurrencyReceiver.
     */
    final void loadFirstPage() {
        currentPage = 1;
        ShopApi.getDailyNewGoods(SortType.defaultSort,
                PAGE_SIZE, currentPage, this, REQUEST_TAG);
        ProgressDialogHelper.getInstance().show(context);
        goodsGrid.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
    }

    /**
     * Unlike loadFirstPage, this shows no progress dialog and uses sortOption. Callers set
     * currentPage first.
     */
    final void requestPage() {
        ShopApi.getDailyNewGoods(sortOption, PAGE_SIZE,
                currentPage, this, REQUEST_TAG);
        goodsGrid.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.wga_bn_left:
            finish();
            break;
        case R.id.wga_bn_right:
            // Marks the sort button as pressed while the popup is shown.
            rightButton.setBackgroundColor(getResources().getColor(
                    R.color.good_actionbar_bn_sort_click));
            sortPopup.showAsDropDown(rightButton, 3, 0);
            break;
        case R.id.wga_bn_second_right:
            // Cleared so that FlipProgressListener toggles exactly once during this flip.
            flipped = false;
            firstVisiblePosition = goodsGrid.getFirstVisiblePosition();
            Log.e("TAG", "position=" + firstVisiblePosition);
            listContainer.startAnimation(flipAnimation);
            break;
        case R.id.wln_tv_nointernet:
            loadFirstPage();
            break;
        default:
            break;
        }
    }

    @Override
    public void onSuccess(String tag, Object response) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (tag.equals(REQUEST_TAG)) {
            ProductListDao dao = (ProductListDao) response;
            // A null response or a null list counts as zero items.
            totalCount = dao != null && dao.item_cates != null ? dao.item_cates.size() : 0;
            secondRightButton.setClickable(true);
            noNetworkLayout.setVisibility(View.GONE);
            if (totalCount != 0) {
                // Page 1 replaces the products list and reattaches the adapter, so a refresh or
                // currency reload starts from a fresh list. Later pages append in place.
                if (currentPage == 1) {
                    // products now points at the response's list, which the adapter and
                    // GoodsItemClickHandler both read.
                    products = dao.item_cates;
                    goodsAdapter.setProducts(products);
                    goodsGrid.setAdapter(goodsAdapter);
                    listContainer.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    products.addAll(dao.item_cates);
                    goodsAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty later page keeps what is shown. Only an empty first page shows the
                // empty layout and disables the flip button.
                if (currentPage == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    listContainer.setVisibility(View.GONE);
                    secondRightButton.setClickable(false);
                }
            }
            goodsGrid.onDataLoaded(dao != null && dao.item_cates != null ? dao.item_cates
                            .size() : 0, PAGE_SIZE);
            // currentPage is rebuilt from the number of items the adapter actually holds, so the
            // next LoadMoreCallback increment starts from the loaded count rather than from the
            // last page number requested.
            currentPage = StringUtils.calculatePageCount(
                    goodsAdapter.getCount(), PAGE_SIZE);
        }
    }

    @Override
    public void onError(String tag, int statusCode, String message,
            Object response) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (tag.equals(REQUEST_TAG)) {
            // A failure disables the flip button even when items are already on screen.
            goodsGrid.setRequestFail(PAGE_SIZE);
            secondRightButton.setClickable(false);
            ToastUtil.showToast(context, message);
            // Replaced by the value recomputed from the adapter count, as in onSuccess, so the
            // page number raised for the failed request is not kept.
            currentPage = StringUtils.calculatePageCount(
                    goodsAdapter.getCount(), PAGE_SIZE);
        }
    }
    /**
     * Called by FlipProgressListener partway through the flip. It swaps between one column with
     * big images and two columns with small images, sets the button icon to show the other mode,
     * and scrolls back to firstVisiblePosition.
     */
    final void toggleGridMode() {
	if (!singleColumn) {
	    secondRightButton
		    .setImageResource(R.drawable.goods_actionbar_to_small);
	    goodsGrid.setNumColumns(1);
	    goodsAdapter.setBigImageMode(true);
	    goodsAdapter.notifyDataSetChanged();
	    goodsGrid.setSelection(firstVisiblePosition);
	    singleColumn = true;
	} else {
	    secondRightButton
		    .setImageResource(R.drawable.goods_actionbar_to_big);
	    goodsGrid.setNumColumns(2);
	    goodsAdapter.setBigImageMode(false);
	    goodsAdapter.notifyDataSetChanged();
	    goodsGrid.setSelection(firstVisiblePosition);
	    singleColumn = false;
	}
    }
    
    
    @Override
    protected void onDestroy() {
        // Cancels requests under REQUEST_TAG and unregisters the receiver registered in initData
        // before teardown.
        VolleyManager.cancelAll(REQUEST_TAG);
        unregisterReceiver(currencyReceiver);
        super.onDestroy();
    }
}
