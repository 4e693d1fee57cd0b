/*
 * Shows the picked vote images in a two-column waterfall list with a footer that shows loading,
 * request-failed or no-more-data. The list loads the next page when scrolling stops at its last
 * item, and it can be refreshed from the top or from an empty end view. loadPage and loadData set
 * the loading flag, which blocks further requests until onSuccess or onError clears it. Both
 * callbacks recompute page from the adapter count. GestureDetector callbacks record where a drag
 * starts and ends, and onScrollStateChanged uses these to show or hide the parent tabs. A tapped
 * image opens its vote detail, and the adapter's callback opens a goods detail.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.vote_manager.VoteImageBean;
import com.briteza.api.model.vote_manager.Vote_PickedDao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;
import com.briteza.module.module_vote.MyVoteFragment;
import com.briteza.module.module_vote.VoteTabListener;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ScreenUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PickedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        GestureDetector.OnGestureListener ,
        PLA_AbsListView.OnScrollListener, PLA_AdapterView.OnItemClickListener,VoteWaterfalllAdapter.VoteCallback, ResponseCallback {
    /**
     * Minimum gap in milliseconds between two item clicks that open the detail screen.
     */
    public static final int CLICK_INTERVAL_MS = 1000;

    private final int pageSize = 20;
    /**
     * The screen width is divided by this to give the image width sent with every request.
     */
    private final int columnCount = 2;
    private int page = 1;
    private final String requestTag = "Request_PickedList";
    private VoteWaterfalllAdapter adapter;
    private MultiColumnListView waterfallList;
    private LinearLayout listContainer;
    /**
     * Footer view shown after a failed load-more; while it is visible, onScrollStateChanged does
     * not page automatically.
     */
    FrameLayout failView;
    private FrameLayout noMoreView;
    private LinearLayout loadingView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Set in onScroll and compared with the last adapter position to find the end of the list.
     */
    private int lastVisibleItem;
    private int scrollPosition = 0;
    /**
     * Size of the last successful page. A value below pageSize stops automatic paging, and 0 makes
     * onError show the no-internet view.
     */
    private int itemCount = 0;
    /**
     * True from sending a request until its response arrives; loadPage and onRefresh check it so
     * that requests do not overlap.
     */
    private boolean loading = false;
    private LinearLayout noInternetView;
    private TextView noInternetText;
    private FrameLayout theEndView;
    private SwipeRefreshLayout theEndRefresh;
    private final String simpleName = PickedFragment.class.getSimpleName();
    private VoteTabListener voteListener;
    private MotionEvent lastDownEvent = null;
    /**
     * startY and endY are the Y values from the start and end of the latest drag, set by the
     * gesture onScroll.
     */
    private float startY = 0;
    private float endY = 0;
    /**
     * Set when touch scrolling starts and cleared after one tab decision, so each drag changes the
     * tabs at most once.
     */
    private boolean swipeArmed = true;
    private List<VoteImageBean> imageList;
    private final String goodIdKey = "good_id";
    private long lastClickTime = 0L;
    /**
     * Built in setupAdapter with this fragment as its gesture listener.
     */
    GestureDetector gestureDetector;
    private View footView;
    /**
     * Set by a pull-to-refresh; the next successful response reads it to show the tabs and then
     * clears it.
     */
    private boolean refreshing = false;

    /**
     * Builds the views, wires the listeners and loads the first page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_vote_picked, container, false);
        initViews(layout);
        setupAdapter();
        setupListeners();
        page = 1;
        loadData();
        return layout;
    }


    private void initViews(View layout) {
        waterfallList = (MultiColumnListView) layout.findViewById(R.id.fgvp_mwf_show);
        waterfallList.setSelector(R.color.transparent);
        refreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.fgvp_srl_show);
        listContainer = (LinearLayout) layout.findViewById(R.id.fgvp_ll_listview);

        noInternetView = (LinearLayout) layout.findViewById(R.id.fgvp_mwf_nointernet);
        noInternetText = (TextView) layout.findViewById(R.id.wln_tv_nointernet);

        theEndView = (FrameLayout) layout.findViewById(R.id.fgvp_mwf_theend);
        theEndRefresh = (SwipeRefreshLayout) layout.findViewById(R.id.fgvp_srl_theend);
    }

    private void setupAdapter() {
        gestureDetector = new GestureDetector(getActivity(),this);
        // The footer is inflated without a parent, and its three state views are kept so that the
        // callbacks can switch between them.
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_footview_loading, null);
        failView = (FrameLayout) footView.findViewById(R.id.wfl_fl_request_fail);
        noMoreView = (FrameLayout) footView.findViewById(R.id.wfl_fl_request_nomoredata);
        loadingView = (LinearLayout) footView.findViewById(R.id.wfl_fl_request_progressbar);
        waterfallList.addFooterView(footView);
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        theEndRefresh.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The adapter gets this class's simple name as its fragment type and this fragment as its
        // vote callback.
        adapter = new VoteWaterfalllAdapter(getActivity());
        adapter.setFragmentType(simpleName);
        adapter.setVoteListener(this);
        imageList = new ArrayList<>();
    }
    private void setupListeners() {
        waterfallList.setOnScrollListener(this);
        failView.setOnClickListener(new PickedRetryClickListener(this));
        waterfallList.setOnTouchListener(new PickedGestureTouchListener(this));
        waterfallList.setOnItemClickListener(this);
        noInternetText.setOnClickListener(new PickedRefreshClickListener(this));
        theEndView.setOnTouchListener(new PickedPullDownTouchListener(this));
    }

    /**
     * First load: checks the network, shows the progress dialog and the list, and keeps the
     * end-view refresh visible during the request.
     */
    final void loadData() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            ProgressDialogHelper.getInstance().show(getActivity());
            // Image width is half the screen, for example 1080 / 2 = 540 pixels.
            ShopApi.getPickedImages(ScreenUtil.getScreenSize(getActivity()).x / columnCount, requestTag, page, pageSize, this);
            loading = true;
            listContainer.setVisibility(View.VISIBLE);
            noInternetView.setVisibility(View.GONE);
            theEndRefresh.setVisibility(View.VISIBLE);
        } else {
            listContainer.setVisibility(View.GONE);
            noInternetView.setVisibility(View.VISIBLE);
            theEndRefresh.setVisibility(View.GONE);
            // When offline, only the no-internet view is shown, and hidden tabs are brought back
            // so that navigation stays reachable.
            if (!MyVoteFragment.tabsVisible && voteListener != null) {
                voteListener.onTabsShow();
            }
        }
    }

    /**
     * Does two things: it starts load-more at the end of the list, and it decides the tab
     * visibility from the drag.
     */
    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        // Only when the list is idle and the computed last visible item is the adapter's last
        // position.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == adapter.getCount() - 1) {
            // A page shorter than pageSize was the last one, so no more is requested.
            if (itemCount < pageSize) {
                return;
            }
            // A visible fail footer means the user has to tap it to retry.
            if (!loading && failView.getVisibility() == View.GONE) {
                loadPage(false);
            }
        }

        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // swipeArmed is set by touch scrolling. It makes the tab show or hide happen once
                // per drag, using the gesture's start and end Y and a 50-pixel threshold.
                if (swipeArmed) {
                    swipeArmed = false;
                    if (!MyVoteFragment.tabsVisible && endY > startY + 50) {
                        voteListener.onTabsShow();
                    } else if (MyVoteFragment.tabsVisible && startY > endY + 50) {
                        voteListener.onTabsHide();
                    }
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                swipeArmed = true;
                break;
        }
    }

    /**
     * With refresh it goes back to page 1 and shows the tabs; otherwise it moves to the next page.
     * It does nothing while a request is running.
     */
    void loadPage(final boolean refresh) {
        if (!loading) {
            if (refresh) {
                if (!MyVoteFragment.tabsVisible) {
                    voteListener.onTabsShow();
                }
                page = 1;
            } else {
                // If this page fails, onError takes the page back again.
                page++;
            }
            ShopApi.getPickedImages(ScreenUtil.getScreenSize(getActivity()).x / columnCount, requestTag, page, pageSize, this);
            loading = true;
        }

    }

    /**
     * Tracks the last visible position and allows pull-to-refresh only at the very top.
     */
    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 10 and 7 visible give 15, which is compared with adapter.getCount() -
        // 1.
        scrollPosition = lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
        // Refresh is enabled only when position 0 is visible and its top is not above the padding,
        // so a pull in the middle of the list scrolls it instead.
        if (waterfallList.getChildCount() > 0) {
            boolean firstItemVisible = waterfallList.getFirstVisiblePosition() == 0;
            boolean topOfFirstItemVisible = waterfallList.getChildAt(0).getTop() >= waterfallList.getPaddingTop();
            refreshLayout.setEnabled(firstItemVisible && topOfFirstItemVisible);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    /**
     * While a request is running, the spinner is turned off at once and no second request is made.
     */
    @Override
    public void onRefresh() {
        if (!loading) {
            refreshing = true;
            loadPage(true);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Clears the loading state and both spinners before handling the data, so they are reset
     * whatever the tag.
     */
    @Override
    public void onSuccess(String tag, Object data) {
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        loading = false;
        footView.setVisibility(View.VISIBLE);
        noInternetView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        theEndRefresh.setRefreshing(false);
        if (tag.equals(requestTag)) {
            Vote_PickedDao dao = (Vote_PickedDao) data;
            // itemCount is the size of this page only, not the total.
            itemCount = dao.picked_img.size();
            if (itemCount != 0) {
                theEndRefresh.setVisibility(View.GONE);
                // A short page switches the footer to no-more-data.
                if (itemCount < pageSize) {
                    loadingView.setVisibility(View.GONE);
                    failView.setVisibility(View.GONE);
                    noMoreView.setVisibility(View.VISIBLE);
                }
                // The first page replaces the list and attaches the adapter again; later pages are
                // appended and the adapter is notified.
                if (page <= 1 || refreshLayout.isRefreshing()) {
                    imageList = dao.picked_img;
                    adapter.setImages(imageList);
                    waterfallList.setAdapter(adapter);
                    failView.setVisibility(View.GONE);
                    // Only a refresh shows the tabs again here.
                    if (refreshing && !MyVoteFragment.tabsVisible && voteListener != null) {
                        voteListener.onTabsShow();
                    }
                    refreshing = false;
                } else {
                    imageList.addAll(dao.picked_img);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty page shows the end view, whose own pull-to-refresh stays reachable.
                theEndRefresh.setVisibility(View.VISIBLE);
                if (!MyVoteFragment.tabsVisible && voteListener != null) {
                    voteListener.onTabsShow();
                }
            }
            // The next page number is based on the images the adapter holds.
            page = StringUtils.calculatePageCount(adapter.getCount(), pageSize);
        }
    }

    /**
     * Clears the flags and spinners, undoes the page step and shows the server message.
     */
    @Override
    public void onError(String tag, int errCode, String strMsg, Object data) {
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        loading = false;
        refreshing = false;
        refreshLayout.setRefreshing(false);
        theEndRefresh.setRefreshing(false);
        if (tag.equals(requestTag)) {
            // For a load-more, the step from loadPage is undone and the tap-to-retry footer is
            // shown.
            if (page > 1) {
                page--;
                failView.setVisibility(View.VISIBLE);
            } else {
                // For the first page, the list scrolls back to the top.
                waterfallList.setSelection(0);
                footView.setVisibility(View.VISIBLE);
            }
            ToastUtil.showToast(getActivity(), strMsg);
            if (!MyVoteFragment.tabsVisible && voteListener != null) {
                voteListener.onTabsShow();
            }
            // If no successful page has items yet, the no-internet view gives a way to retry.
            if (itemCount == 0) {
                noInternetView.setVisibility(View.VISIBLE);
            }
            page = StringUtils.calculatePageCount(adapter.getCount(), pageSize);
        }
    }

    /**
     * Keeps the down event so that onScroll can use it when its first event is null.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        lastDownEvent = motionEvent;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Records the start and end Y of the drag and always returns false, so the list keeps its own
     * scrolling.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // If the detector gives no start event, the last down event is used.
        if (e1 == null) {
            e1 = lastDownEvent;
        }
        if (e1 != null && e2 != null) {
            startY = e1.getY();
            endY = e2.getY();
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void setVoteListener(VoteTabListener voteListener) {
        this.voteListener = voteListener;
    }

    /**
     * Cancels the requests under this tag before the fragment is torn down.
     */
    @Override
    public void onDestroy() {
        VolleyManager.cancelAll(requestTag);
        super.onDestroy();
    }

    /**
     * Opens the vote detail screen for the tapped image, passing its image id, source fragment,
     * product status and goods id.
     */
    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // The footer view sits one past the last image and opens nothing.
        if (position >= imageList.size()) {
            return;
        }
        // Without a network it only shows a toast; otherwise it applies the same one-second
        // debounce as the grid screen.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(getActivity(), R.string.request_err_msg);
        } else if (Calendar.getInstance().getTimeInMillis() - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = Calendar.getInstance().getTimeInMillis();
            Intent intent = new Intent(getActivity(), VoteGoodsDetail.class);
            intent.putExtra("Image_Id", imageList.get(position).img_id);
            intent.putExtra("From_Fragment", "PickedFragment");
            intent.putExtra("product_status",imageList.get(position).goods_info.status);
            intent.putExtra(goodIdKey, imageList.get(position).goods_info.goods_id);
            startActivity(intent);

        }
    }

    /**
     * Type "1" opens the pre-sale detail and "2" the regular goods detail; any other type opens
     * nothing.
     */
    @Override
    public void openGoodsDetail(String goods_id, String type) {
        if ("1".equals(type)){
            Intent intent = new Intent(getActivity(), PreGoodsDetailActivity.class);
            intent.putExtra(goodIdKey, goods_id);
            startActivity(intent);
        }else if ("2".equals(type)){
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            intent.putExtra(goodIdKey, goods_id);
            startActivity(intent);
        }

    }
}
