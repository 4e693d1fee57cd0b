/*
 * Shows the open vote images as a two-column waterfall list that pages in 20 items at a time, and
 * lets a logged-in user vote on an item. onCreateView wires views, listeners and a broadcast
 * receiver, then loadData sends the first list request. Scrolling to the end calls loadPage(false)
 * for the next page, and pull-to-refresh calls loadPage(true) to start again at page 1. List and
 * vote replies both arrive in onSuccess/onError and are told apart by their request tags. The
 * loading flag is set when a list request is sent and cleared by the next reply, and loadPage and
 * onRefresh send nothing while it is set.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.briteza.api.model.vote_manager.Vote_ResultDao;
import com.briteza.api.model.vote_manager.Vote_VotingDao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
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

public class VotingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, PLA_AbsListView.OnScrollListener, VoteWaterfalllAdapter.ItemClickListener, ResponseCallback {
    /**
     * Items asked for per page. A reply with fewer items than this is treated as the last page.
     */
    private final int PAGE_SIZE = 20;
    /**
     * The screen width is divided by this to get the column width sent with each list request.
     */
    private final int columnCount = 2;
    /**
     * Minimum gap in ms between two item taps that open the detail screen.
     */
    public static final int CLICK_INTERVAL_MS = 1000;
    VoteTabListener listener;
    FrameLayout failFooter;
    private GestureDetector gestureDetector;
    private long lastClickTime;
    /**
     * Position of the last item opened in the detail screen, or -1 until one is opened. It is
     * package-visible.
     */
    int clickedPosition = -1;
    private MultiColumnListView listView;
    private View footView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set in onScroll and compared with the adapter's last index to spot the end of the list.
     */
    private int lastVisibleItem;
    private int firstVisibleItem = 0;
    /**
     * 1-based page for the next list request. After each list reply it is recomputed from the
     * adapter's item count.
     */
    private int currentPage = 1;
    /**
     * Size of the last successful list reply. While it is 0, onError shows the no-internet layout.
     */
    private int loadedCount = 0;
    private List<VoteImageBean> voteImages;
    private LinearLayout listContainer;
    private LinearLayout noInternetLayout;
    private TextView noInternetText;
    private FrameLayout theEndLayout;
    private FrameLayout noMoreDataFooter;
    private SwipeRefreshLayout theEndRefreshLayout;
    private LinearLayout footProgressBar;
    private boolean loading = false;
    private BroadcastReceiver voteUpdateReceiver;
    boolean swipeArmed = true;
    VoteWaterfalllAdapter adapter;
    private final String votingRequestTag = "Request_VOTINGLIST";
    private final String voteRequestTag = "Request_VOTE";
    private final String TAG = VotingFragment.class.getSimpleName();
    private MotionEvent lastTouchEvent = null;
    /**
     * Item whose vote request is out, so the vote reply in onSuccess knows which item to mark.
     */
    private int votePosition = -1;
    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * Set only by a pull-to-refresh, so that its reply can bring the tabs back. It is cleared when
     * a replacing page arrives or the request fails.
     */
    private boolean refreshRequested = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: initContent uses the views found by bindViews, and bindListeners
        // uses the footer views created in initContent.
        View rootView = inflater.inflate(R.layout.fragment_vote_voting,container, false);
        bindViews(rootView);
        initContent();
        bindListeners();
        currentPage = 1;
        loadData();
        return rootView;
    }

    private void bindViews(View v) {
        listView = (MultiColumnListView) v.findViewById(R.id.fgv_mwf_show);
        listView.setSelector(R.color.transparent);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.fgv_srl_show);
        listContainer = (LinearLayout) v.findViewById(R.id.fgv_ll_listview);
        noInternetLayout = (LinearLayout) v.findViewById(R.id.fgv_mwf_nointernet);
        noInternetText = (TextView) v.findViewById(R.id.wln_tv_nointernet);
        theEndLayout = (FrameLayout) v.findViewById(R.id.fgv_mwf_theend);
        theEndRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.fgv_srl_theend);
    }

    private void initContent() {
        // One footer holds three states (progress, failure and no-more-data), and the reply
        // callbacks switch between them through visibility.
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
        adapter.setClickListener(this);
        adapter.setFragmentType(TAG);
        voteImages = new ArrayList<VoteImageBean>();
        // Registered here for the vote-success and logon-success actions and unregistered in
        // onDestroyView, so each created view pairs one register with one unregister.
        voteUpdateReceiver = new VoteSuccessReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.briteza.action.votesuccess");
        intentFilter.addAction("com.briteza.action.logonsuccess");
        getActivity().registerReceiver( voteUpdateReceiver , intentFilter);
    }

    private void bindListeners() {
        listView.setOnScrollListener(this);
        failFooter.setOnClickListener(new HideTipClickListener(this));
        listView.setOnTouchListener(new VotingSwipeTouchListener(this));
        listView.setOnItemClickListener(new VotingItemClickListener());
        noInternetText.setOnClickListener(new VotingRetryClickListener(this));
        theEndLayout.setOnTouchListener(new VotingTouchListener(this));
    }

    final void loadData() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Example: a 1080 px wide screen gives 540 px, the width passed with the request.
            int colWidth = ScreenUtil.getScreenSize(getActivity()).x / columnCount;
            ShopApi.getVotingImages(colWidth, votingRequestTag, currentPage, PAGE_SIZE, this);
            ProgressDialogHelper.getInstance().show(getActivity());
            loading = true;
            listContainer.setVisibility(View.VISIBLE);
            theEndRefreshLayout.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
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
    public void onRefresh() {
        // While a list request is out, the pull is ignored and its spinner is stopped at once.
        if (!loading) {
            this.refreshRequested = true;
            loadPage(true);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling by tag keeps late replies away from onSuccess/onError once the views are
        // gone. Unregistering here matches the register in initContent.
        VolleyManager.cancelAll(votingRequestTag);
        VolleyManager.cancelAll(voteRequestTag);
        getActivity().unregisterReceiver(voteUpdateReceiver);
        super.onDestroyView();
    }

    @Override
    public void onSuccess(String oprationTag, Object result) {
        // Runs for both request kinds, so the dialog, the loading flag and both spinners are reset
        // before the code branches on the tag.
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        loading = false;
        footView.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        theEndRefreshLayout.setRefreshing(false);
        if (oprationTag.equals(votingRequestTag)) {
            Vote_VotingDao voteVotingDao = (Vote_VotingDao) result;
            loadedCount = voteVotingDao.voting_img.size();
            if (loadedCount != 0) {
                theEndRefreshLayout.setVisibility(View.GONE);
                // A short page, for example 12 items against a PAGE_SIZE of 20, means nothing more
                // is coming, so the footer switches to its no-more-data state.
                if (loadedCount < PAGE_SIZE) {
                    footProgressBar.setVisibility(View.INVISIBLE);
                    failFooter.setVisibility(View.INVISIBLE);
                    noMoreDataFooter.setVisibility(View.VISIBLE);
                }
                // Page 1 (0 when the first load failed) replaces the whole list and resets any vote
                // marks; later pages are appended to the same list the adapter holds.
                if (currentPage <= 1 || refreshLayout.isRefreshing()) {
                    voteImages = voteVotingDao.voting_img;
                    adapter.setImages(voteImages);
                    adapter.markVoted(-1,false,"");

                    listView.setAdapter(adapter);
                    failFooter.setVisibility(View.GONE);
                    // The tabs are brought back only when this page came from a pull-to-refresh.
                    if (refreshRequested  && !MyVoteFragment.tabsVisible && listener != null) {
                        listener.onTabsShow();
                    }
                    refreshRequested = false;
                } else {

                    voteImages.addAll(voteVotingDao.voting_img);
                    adapter.notifyDataSetChanged();
                }
            }else{
                // An empty reply adds nothing. It shows the end layout instead and brings the tabs
                // back if they are hidden.
                theEndRefreshLayout.setVisibility(View.VISIBLE);
                if(!MyVoteFragment.tabsVisible && listener != null){
                    listener.onTabsShow();
                }
            }
            // The page is derived from what the adapter holds rather than counted up, so the next
            // loadPage(false) continues from there.
            currentPage = StringUtils.calculatePageCount(adapter.getCount(), PAGE_SIZE);
        } else if (oprationTag.equals(voteRequestTag)) {

            Vote_ResultDao voteDao = (Vote_ResultDao) result;
            // A null or empty code is the success case: the item at votePosition is marked voted
            // with the new count from the reply.
            if (voteDao.code == null || "".equals(voteDao.code)) {
                adapter.markVoted(votePosition, true, voteDao.vote_num);
                adapter.notifyDataSetChanged();
            }else if(voteDao.code != null && "811".equals(voteDao.code)){
                adapter.markVoted(votePosition,false, voteDao.vote_num);
                adapter.notifyDataSetChanged();
                ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.vote_failed));
            }
        }
    }


    @Override
    public void onError(String oprationTag, int errorCode, String msg, Object result) {
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        loading = false;
        // A failed list request leaves no refresh pending.
        refreshRequested = false;
        refreshLayout.setRefreshing(false);
        theEndRefreshLayout.setRefreshing(false);

        if (oprationTag.equals(votingRequestTag)) {
            // A failed later page steps the counter back and shows the failure footer. While that
            // footer shows, onScrollStateChanged sends no further page requests.
            if (currentPage > 1) {
                currentPage--;
                failFooter.setVisibility(View.VISIBLE);
            }else{
                // A failed first page scrolls the list back to the top.
                listView.setSelection(0);
                footView.setVisibility(View.VISIBLE);
            }
            ToastUtil.showToast(getActivity(), msg);
            if(!MyVoteFragment.tabsVisible && listener != null){
                listener.onTabsShow();
            }
            // loadedCount is still 0 when no page has loaded yet or the last reply was empty. In
            // that case the retry layout is shown.
            if(loadedCount == 0){
                noInternetLayout.setVisibility(View.VISIBLE);
            }
            currentPage = StringUtils.calculatePageCount(adapter.getCount(), PAGE_SIZE);
        } else if (oprationTag.equals(voteRequestTag)) {
            ToastUtil.showToast(getActivity(), msg);
        }

    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        // Example: if the adapter counts 20 images, the footer is row 20. Once the footer is the
        // last visible row, onScroll stores 20 - 1 = 19, which equals adapter.getCount() - 1.
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == adapter.getCount() - 1) {
            // A last reply shorter than a page means there is nothing more to fetch.
            if (loadedCount < PAGE_SIZE) {
                noMoreDataFooter.setVisibility(View.VISIBLE);
            } else if (!loading && failFooter.getVisibility() == View.GONE) {
                loadPage(false);
            }
        }
    }

    /**
     * Subtracting 1 twice gives the row before the last visible one, so a visible footer row
     * counts as reaching the last item. For example, first 14 with 7 visible gives 14 + 7 - 2 =
     * 19. Both fields receive that same value.
     */
    @Override
    public void onScroll(PLA_AbsListView view,
                          final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // compared against adapter.getCount() - 1 to detect the end of the list
        this.firstVisibleItem = this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;

        //List is at top when the first visible item is the first list item and its top is not above the top padding.
        boolean enable = listView.getChildCount() > 0 && listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
        // Pull-to-refresh is enabled only while the list sits at its top, so a downward drag in
        // mid-list scrolls the list instead of refreshing it.
        refreshLayout.setEnabled( enable );
    }

    /**
     * Does nothing while a list request is out. Otherwise a refresh resets to page 1 and clears
     * the adapter's vote marks, and any other call moves one page on. Unlike loadData, it sends
     * the request without showing the progress dialog.
     */
    void loadPage(boolean refresh) {
        if (!loading) {
            if (refresh) {
                // listener is used here without a null check, so setVoteListener must have been
                // called before a refresh while the tabs are hidden.
                if(!MyVoteFragment.tabsVisible){
                    listener.onTabsShow();
                }
                currentPage = 1;
                adapter.clearVotes();
            } else {
                currentPage++;
            }

            int colWidth = ScreenUtil.getScreenSize(getActivity()).x / columnCount;
            ShopApi.getVotingImages(colWidth, votingRequestTag, currentPage, PAGE_SIZE, this);
            loading = true;
        }
    }

    /**
     * Opens the detail screen for a tapped image, passing the image id and this fragment's name as
     * extras.
     */
    private class VotingItemClickListener implements PLA_AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
            // The footer view sits one past the last image and opens nothing.
            if (position >= voteImages.size()) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.showToast(getActivity(), R.string.request_err_msg);
            } else {
                long currentClickTimeMs = Calendar.getInstance().getTimeInMillis();
                // lastClickTime starts at 0, so the first tap always passes. After that, a tap at
                // 0 ms opens the screen, one at 600 ms is dropped, and one at 1200 ms opens it
                // again.
                if (currentClickTimeMs - lastClickTime > CLICK_INTERVAL_MS) {
                    lastClickTime = currentClickTimeMs;
                    clickedPosition = position;
                    Intent intent = new Intent(getActivity(), VoteGoodsDetail.class);
                    intent.putExtra("Image_Id", voteImages.get(position).img_id);
                    intent.putExtra("From_Fragment", "VotingFragment");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Called by the adapter when an item's vote control is tapped. The position is saved first
     * because onSuccess marks whichever item votePosition names, and a second vote before the
     * first reply overwrites it.
     */
    @Override
    public void onItemClick(int position) {
        this.votePosition = position;
        vote(position);
    }

    private void vote(int position){
        if(NetworkUtils.isNetworkAvailable(getActivity())){
            // A logged-out user is sent to the login screen and no vote request goes out.
            // Otherwise the like request is sent under voteRequestTag with the progress dialog
            // shown.
            if (MyApp.getInstance().isLoggedOut()) {
                Intent login = new Intent(getActivity(), LoginActivity.class);
                startActivity(login);
            }else{
                ShopApi.likeVoteImage(voteImages.get(position).img_id, voteRequestTag, this);
                ProgressDialogHelper.getInstance().show(getActivity());
            }
        }else{
            ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.request_err_msg));
        }
    }
}
