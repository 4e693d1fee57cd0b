/*
 * Shows the winning images as a two-column waterfall list with pull-to-refresh, and shows or hides
 * the parent's tabs from the direction of the user's vertical drags. onCreateView wires views and
 * listeners, then loadData sends the first winners request. Scrolling to the end calls
 * loadPage(false), and a pull calls loadPage(true); both send the same winners request, which
 * carries no page number. Replies come back through onSuccess/onError, which clear the loading
 * flag that loadPage and onRefresh check. The GestureDetector callbacks record where a drag
 * started and where it is now, and onScrollStateChanged reads those values when the scroll
 * settles.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.vote_manager.VoteImageBean;
import com.briteza.api.model.vote_manager.Vote_WinnerDao;
import com.briteza.loading.ProgressDialogHelper;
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

public class WinnerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, GestureDetector.OnGestureListener, PLA_AbsListView.OnScrollListener, PLA_AdapterView.OnItemClickListener, ResponseCallback{
    /**
     * A reply shorter than this counts as the last page and stops scroll-triggered loading.
     */
    private final int PAGE_SIZE = 20;
    private final int columnCount = 2;

    public static final int CLICK_INTERVAL_MS = 1000;

    FrameLayout failFooter;
    private MultiColumnListView listView;
    private View footView;
    private SwipeRefreshLayout refreshLayout;
    private int lastVisibleItem;
    private int firstVisibleItem = 0;
    /**
     * The winners request takes no page argument, so this only decides whether onSuccess replaces
     * or appends. It is recomputed from the adapter's count after each reply.
     */
    private int currentPage = 1;
    private int loadedCount = 0;
    private List<VoteImageBean> winners;
    private LinearLayout listContainer;
    private LinearLayout noInternetLayout;
    private TextView noInternetText;
    private FrameLayout theEndLayout;
    private FrameLayout noMoreDataFooter;
    private SwipeRefreshLayout theEndRefreshLayout;
    private LinearLayout footProgressBar;
    private boolean loading = false;

    /**
     * Time of the last tap that opened the detail screen. Starting at 0 lets the first tap
     * through.
     */
    private long lastClickTime = 0L;

    private VoteWaterfalllAdapter adapter;
    private final String winnerRequestTag = "Request_WinnerList";
    private final String TAG = WinnerFragment.class.getSimpleName();
    /**
     * Last down event. onScroll uses it when the detector passes a null start event.
     */
    private MotionEvent lastTouchEvent = null;


    /**
     * Built in initContent with this fragment as its listener.
     */
    GestureDetector gestureDetector;
    private VoteTabListener listener;
    /**
     * Y where the current drag started and where it last moved to, set by the gesture onScroll and
     * read by onScrollStateChanged.
     */
    private float scrollStartY = 0, scrollEndY = 0;
    /**
     * True from a touch scroll until the next idle or fling state, so each drag shows or hides the
     * tabs at most once.
     */
    private boolean swipeArmed = true;
    private boolean refreshRequested = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
            R.layout.fragment_vote_winner, container, false);
        // initContent needs the views from bindViews, and bindListeners needs the footer views
        // made in initContent.
        bindViews(rootView);
        initContent();
        bindListeners();
        currentPage = 1;
        loadData();
        return rootView;
    }

    private void bindViews(View v) {
        listView = (MultiColumnListView) v.findViewById(R.id.fgvw_mwf_show);
        listView.setSelector(R.color.transparent);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.fgvw_srl_show);
        listContainer = (LinearLayout) v.findViewById(R.id.fgvw_ll_listview);
        noInternetLayout = (LinearLayout) v.findViewById(R.id.fgvw_mwf_nointernet);
        noInternetText = (TextView) v.findViewById(R.id.wln_tv_nointernet);
        theEndLayout = (FrameLayout) v.findViewById(R.id.fgvw_mwf_theend);
        theEndRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.fgvw_srl_theend);
    }

    private void initContent() {

        // The detector reports to this fragment's onDown and onScroll, which only record positions
        // and never consume the event.
        gestureDetector = new GestureDetector(this.getActivity(), this);

        footView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_footview_loading, null);
        failFooter = (FrameLayout) footView.findViewById(R.id.wfl_fl_request_fail);
        noMoreDataFooter = (FrameLayout) footView.findViewById(R.id.wfl_fl_request_nomoredata);
        footProgressBar = (LinearLayout) footView.findViewById(R.id.wfl_fl_request_progressbar);
        // attach the loading view to the list
        listView.addFooterView(footView);
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        theEndRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        adapter = new VoteWaterfalllAdapter(getActivity());
        adapter.setFragmentType(TAG);
        winners = new ArrayList<VoteImageBean>();
    }

    private void bindListeners() {
        listView.setOnScrollListener(this);
        failFooter.setOnClickListener(new WinnerHideTipClickListener(this));
        listView.setOnTouchListener(new WinnerTouchListener(this));
        listView.setOnItemClickListener(this);
        noInternetText.setOnClickListener(new WinnerRetryClickListener(this));
        theEndLayout.setOnTouchListener(new WinnerSwipeTouchListener(this));
    }

    final void loadData() {
        if (NetworkUtils.isNetworkAvailable()) {
            int colWidth = ScreenUtil.getScreenSize(getActivity()).x / columnCount;
            // No page number is sent. The column width is, for example, 540 px on a 1080 px wide
            // screen.
            ShopApi.getTop10Winners(colWidth, winnerRequestTag, this);
            ProgressDialogHelper.getInstance().show(getActivity());
            loading = true;
            listContainer.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            theEndRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            // Offline: hide the list and the end layout, show the retry text, and bring the tabs
            // back if they are hidden.
            theEndRefreshLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            if(!MyVoteFragment.tabsVisible && listener != null){
                listener.onTabsShow();
            }
        }
    }

    public void setVoteListener(VoteTabListener listener){
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
            // At the list end, a short last reply returns here, which also skips the tab logic
            // below for that state change. Otherwise the next page is requested unless one is
            // already loading or the failure footer shows.
            if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == adapter.getCount() - 1) {
                if (loadedCount < PAGE_SIZE){
                    return;
                }else if (!loading && failFooter.getVisibility() == View.GONE) {
                    loadPage(false);
                }

            }

        switch (scrollState) {
            case SCROLL_STATE_IDLE:
            case SCROLL_STATE_FLING:
                // Example: a drag from y=400 to y=470 moves 70 px down, more than 50, so hidden
                // tabs are shown. A drag from 470 to 400 hides visible tabs. A move of 50 px or
                // less changes nothing.
                if (swipeArmed) {
                    swipeArmed = false;
                    if (!MyVoteFragment.tabsVisible && scrollEndY > (scrollStartY + 50)) {
                        listener.onTabsShow();
                    } else if (MyVoteFragment.tabsVisible && scrollStartY > (scrollEndY + 50)) {
                        listener.onTabsHide();
                    }
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                // A new finger drag re-arms the tab check.
                swipeArmed = true;
                break;
        }
    }

    /**
     * Same end-of-list arithmetic as the voting list: the stored value is one less than the last
     * visible row, so a visible footer row makes it equal the last item's index.
     */
    @Override
    public void onScroll(PLA_AbsListView view,
                          final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // compared against adapter.getCount() - 1 to detect the end of the list
        this.firstVisibleItem = this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;

        //List is at top when the first visible item is the first list item and its top is not above the top padding.
        boolean enable = listView.getChildCount() > 0 && listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
        // Pull-to-refresh works only while the list is at its top.
        refreshLayout.setEnabled( enable );
    }

    @Override
    public void onRefresh() {
        // While a request is out, the pull is ignored and its spinner is stopped.
        if (!loading) {
            this.refreshRequested = true;
            loadPage(true);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Does nothing while a request is out. A refresh resets to page 1 and shows the tabs, and
     * listener must be set if the tabs are hidden; any other call moves the counter on. Either way
     * the same winners request goes out without the progress dialog.
     */
    void loadPage(boolean refresh) {
        if (!loading) {
            if (refresh) {
                if(!MyVoteFragment.tabsVisible){
                    listener.onTabsShow();
                }
                currentPage = 1;
            } else {
                currentPage++;
            }

            int colWidth = ScreenUtil.getScreenSize(MyApp.getContext()).x / columnCount;
            ShopApi.getTop10Winners(colWidth, winnerRequestTag, this);
            loading = true;

        }
    }

    @Override
    public void onSuccess(String oprationTag, Object result) {
        // The dialog, the loading flag and both spinners are reset before the reply is read.
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        loading = false;
        footView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        theEndRefreshLayout.setRefreshing(false);
        if (oprationTag.equals(winnerRequestTag)) {
            Vote_WinnerDao winnerDao = (Vote_WinnerDao) result;
            loadedCount = winnerDao.top_10.size();
            if(loadedCount != 0) {
                theEndRefreshLayout.setVisibility(View.GONE);
                // A reply shorter than a page switches the footer to no-more-data.
                if (loadedCount < PAGE_SIZE) {
                    footProgressBar.setVisibility(View.INVISIBLE);
                    failFooter.setVisibility(View.INVISIBLE);
                    noMoreDataFooter.setVisibility(View.VISIBLE);
                }

                // The first page replaces the list and resets the adapter. A later page is
                // appended to winners and the list is redrawn.
                if (currentPage <= 1 || refreshLayout.isRefreshing()) {
                    winners = winnerDao.top_10;
                    adapter.setImages(winners);

                    listView.setAdapter(adapter);
                    failFooter.setVisibility(View.GONE);
                    // The tabs come back only when this page came from a pull-to-refresh.
                    if (refreshRequested && !MyVoteFragment.tabsVisible && listener != null) {
                        listener.onTabsShow();
                    }
                    refreshRequested = false;
                } else {
                    winners.addAll(winnerDao.top_10);
                    adapter.notifyDataSetChanged();
                }
            }else{
               // An empty reply shows the end layout and brings the tabs back if they are hidden.
               theEndRefreshLayout.setVisibility(View.VISIBLE);
               if(!MyVoteFragment.tabsVisible && listener != null){
                   listener.onTabsShow();
               }
            }
            // The counter is recomputed from the adapter's item count.
            currentPage = StringUtils.calculatePageCount(adapter.getCount(), PAGE_SIZE);
        }
    }

    @Override
    public void onError(String oprationTag, int errorCode, String msg, Object result) {
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        loading = false;
        refreshLayout.setRefreshing(false);
        theEndRefreshLayout.setRefreshing(false);
        refreshRequested = false;

        if (oprationTag.equals(winnerRequestTag)) {
            // A failed later page steps the counter back and shows the failure footer, which
            // blocks scroll-triggered loading until it is gone.
            if (currentPage > 1) {
                currentPage--;
                failFooter.setVisibility(View.VISIBLE);
            }else{
                listView.setSelection(0);
                footView.setVisibility(View.VISIBLE);
            }
            ToastUtil.showToast(getActivity(), msg);
            if(!MyVoteFragment.tabsVisible && listener != null){
                listener.onTabsShow();
            }
            // With nothing loaded yet, or an empty last reply, the retry layout is shown.
            if(loadedCount == 0){
                noInternetLayout.setVisibility(View.VISIBLE);
            }
            currentPage = StringUtils.calculatePageCount(adapter.getCount(), PAGE_SIZE);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // onScroll falls back to this event when e1 is null. Returning false leaves the touch to
        // the list.
        lastTouchEvent = e;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // A null start falls back to the last down event. With neither event, nothing is recorded.
        if (e1 == null)
            e1 = lastTouchEvent;
        if (e1 == null || e2 == null)
            return false;

        scrollStartY = e1.getY();
        scrollEndY = e2.getY();

        // Returning false lets the list keep scrolling normally.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Cancelling by tag keeps late replies from reaching the callbacks after the views are
        // gone.
        VolleyManager.cancelAll(winnerRequestTag);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // The footer view sits one past the last winner and opens nothing.
        if (position >= winners.size()) {
            return;
        }
        // Taps closer together than CLICK_INTERVAL_MS are dropped: a tap at 0 ms opens the detail
        // screen, one at 600 ms is ignored, and one at 1200 ms opens it again.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(getActivity(), R.string.request_err_msg);
        } else {
            long currentClickTimeMs = Calendar.getInstance().getTimeInMillis();
            if (currentClickTimeMs - lastClickTime > CLICK_INTERVAL_MS) {
                lastClickTime = currentClickTimeMs;
                Intent intent = new Intent(getActivity(), VoteGoodsDetail.class);
                intent.putExtra("Image_Id", winners.get(position).img_id);
                intent.putExtra("From_Fragment", "WinnerFragment");
                startActivity(intent);
            }
        }
    }
}
