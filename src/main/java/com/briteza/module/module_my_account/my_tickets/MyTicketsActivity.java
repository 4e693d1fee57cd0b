/*
 * Shows the member's tickets as a paged list of 20 rows, loading page 1 on start and further pages
 * when scrolling stops on the last row. refreshTickets and loadNextPage send the same list request
 * under requestTag. onSuccess either replaces ticketItems with a non-empty page 1 or appends to
 * it, and the adapter holds that same list object. pageNumber, itemCount and orderNums are state
 * written by onSuccess and read by the scroll and touch handlers. The add control opens
 * SubmitTicketActivity or SelectOrderActivity depending on orderNums, and a result of 8 for
 * request 1 triggers a full reload.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.tictket_manager.TicketList_Dao;
import com.briteza.api.model.tictket_manager.TicketList_Dao.TicketList_Item;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.NetworkUtils;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_MyListView;
import com.briteza.widget.DF_SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 我的工单
 */
@SuppressLint("ClickableViewAccessibility")
public class MyTicketsActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, ResponseCallback {

    /**
     * Tag sent with every list request and matched in onSuccess and onError, so only replies to
     * this list are handled; onDestroy cancels by it too.
     */
    private final String requestTag = "Request_TicketsList";
    private final String logTag = MyTicketsActivity.class.getSimpleName();
    // 列表为空时占位图
    private LinearLayout noDataLayout;
    private TextView refreshView;
    private LinearLayout noInternetLayout;
    private LinearLayout addTicketLayout;
    private ImageView addTicketButton;
    // 默认加载条件相关
    private final int pageSize = 20;
    /**
     * Page to request next. refreshTickets resets it to 1 and onScrollStateChanged increments it
     * before loadNextPage. After each reply with a list it is recomputed by
     * StringUtils.calculatePageCount. A value of 1 tells onSuccess to replace the list rather than
     * append.
     */
    int pageNumber = 1;
    long lastLoadTime = 0;

    /**
     * Static, so it is reachable as MyTicketsActivity.ticketItems. On a non-empty page 1 it is set
     * to the reply's list and handed to the adapter, so later addAll calls on it change what the
     * adapter shows.
     */
    public static List<TicketList_Item> ticketItems;
    MyTicketsAdapter adapter;

    private DF_ActionBar actionBar;
    private DF_SwipeRefreshLayout swipeRefreshLayout;
    private DF_MyListView ticketListView;
    /**
     * Size of the last page received; onScrollStateChanged only pages on while it is at least
     * pageSize, and onSuccess leaves it unchanged when the reply has no list.
     */
    private int itemCount;
    public static final int REQUEST_CODE_MY_TICKETS = 1000;

    /**
     * Raw order_nums from the latest reply. When it is null or "0" the add control opens
     * SubmitTicketActivity; any other value opens SelectOrderActivity.
     */
    private String orderNums;
    /**
     * Computed in onScroll and compared with the adapter's last index in onScrollStateChanged.
     */
    private int lastVisibleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tickets);
        findViews();
        setupViews();
        setupLoadMore();
        bindListeners();
        // The first load always goes through refreshTickets, so it starts at page 1 with the
        // network check and the progress dialog.
        refreshTickets();
    }

    private void setupLoadMore() {
        // Registers the page listener together with pageSize, the same 20 that the requests use
        // and that onDataLoaded is given.
        ticketListView.setRefreshInterface(new MyTicketsPageListener(this), pageSize);
    }

    /**
     * 重新加载指定页的数据
     */
    final void loadNextPage() {
        // Requests whatever pageNumber the caller left set. Unlike refreshTickets it shows no
        // progress dialog and skips the network check, so failures surface only through onError.
        ShopApi.getTicketList(requestTag, pageNumber, pageSize, this);
        ticketListView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
        noInternetLayout.setVisibility(View.GONE);
        ticketListView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
    }

    /**
     * 检查网络后加载工单列表
     */
    private void refreshTickets() {
        // Offline, no request is sent: the swipe container is hidden and the no-internet layout is
        // shown instead.
        if (NetworkUtils.isNetworkAvailable(context)) {
            ProgressDialogHelper.getInstance().show(context);
            // A refresh reloads from page 1, so the reply replaces the list instead of being
            // appended.
            pageNumber = 1;
            ShopApi.getTicketList(requestTag, pageNumber, pageSize, this);
            ticketListView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            ticketListView.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            ticketListView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.defaultState);
            noInternetLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        actionBar.leftButton.setOnClickListener(this);
        addTicketLayout.setOnTouchListener(this);
        refreshView.setOnClickListener(this);
        ticketListView.setOnScrollListener(this);
        ticketListView.setOnItemClickListener(new MyTicketsItemClickListener(this));
    }

    private void setupViews() {
        actionBar.showLeftButton();
        actionBar.setTitle(R.string.my_ticket_tittle);

        ticketItems = new ArrayList<>();
        // The adapter is attached to the list only in onSuccess, once page 1 returns rows.
        adapter = new MyTicketsAdapter(context);
        ticketListView.enableLoadMore(swipeRefreshLayout);
        ticketListView.setSelector(R.color.transparent);
    }

    private void findViews() {
        actionBar = (DF_ActionBar) findViewById(R.id.mta_ab_actionbar);
        swipeRefreshLayout = (DF_SwipeRefreshLayout) findViewById(R.id.mta_srl_my_ticket);
        ticketListView = (DF_MyListView) findViewById(R.id.mta_lv_ticket_list);
        noDataLayout = (LinearLayout) findViewById(R.id.mta_ll_nodataLayout);
        addTicketLayout = (LinearLayout) findViewById(R.id.mta_rl_ticket_add);
        refreshView = (TextView) findViewById(R.id.mta_rl_refresh);
        noInternetLayout = (LinearLayout) findViewById(R.id.mta_lv_nointernet_layout);
        addTicketButton = (ImageView) findViewById(R.id.mta_btn_add_ticket);
    }

    @Override
    public void onSuccess(String request_tag, Object data) {
        // 数据获取成功后，不能再显示Loading样式
        ticketListView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.defaultState);
        // Dismissed before the tag check, so any reply closes the dialog.
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (requestTag.equals(request_tag)) {
            TicketList_Dao dao = (TicketList_Dao) data;
            // orderNums is taken from any non-null reply, even one without an item list, so the
            // add control follows the latest reply.
            if (dao != null) {
                orderNums = dao.order_nums;
            }
            if (dao != null && dao.item_cates != null) {
                itemCount = dao.item_cates.size();
                orderNums = dao.order_nums;
                if (pageNumber == 1) {
                    // An empty page 1 shows the no-data layout and leaves the earlier rows and
                    // adapter as they were.
                    if (itemCount > 0) {
                        noDataLayout.setVisibility(View.GONE);
                        ticketListView.setVisibility(View.VISIBLE);
                        ticketItems = dao.item_cates;
                        adapter.setItems(ticketItems);
                        ticketListView.setAdapter(adapter);
                    }else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        ticketListView.setVisibility(View.GONE);
                    }
                } else {
                    Log.e(logTag, "123");
                    // Later pages are appended to the list the adapter already holds, then the
                    // adapter is told to redraw; an empty page adds nothing.
                    if (itemCount > 0) {
                        ticketItems.addAll(dao.item_cates);
                        adapter.notifyDataSetChanged();
                    }
                }
                // The list view receives this page's row count together with pageSize.
                ticketListView.onDataLoaded(dao != null && dao.item_cates != null ? dao.item_cates.size() : 0, pageSize);
                // Recomputed from the total rows now held and pageSize, so the next increment in
                // onScrollStateChanged starts from that value.
                pageNumber = StringUtils.calculatePageCount(ticketItems.size(), pageSize);
            }else {
                // A reply with no list shows the no-data layout only while the last page received
                // was empty or no page has arrived yet.
                if (itemCount == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    ticketListView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onError(String request_tag, int errorCode, String errorMsg, Object forward) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (requestTag.equals(request_tag)) {
            // 请求出错时，不能再显示Loading样式，自动解除此样式
            ticketListView.setRequestFail(pageSize);
            // 提示请求出错消息
            ToastUtil.showToast(context, errorMsg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The refresh view reloads from page 1 through refreshTickets, including its network
            // check.
            case R.id.mta_rl_refresh:
                refreshTickets();
                break;
            case R.id.wab_bn_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending list requests tagged requestTag are cancelled through VolleyManager before the
        // activity is destroyed.
        VolleyManager.cancelAll(requestTag);
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Pages on only when scrolling has stopped, the computed last row equals the adapter's
            // last index, and the last page was full. With 20 rows and itemCount 20, a
            // lastVisibleItem of 19 requests the next page; a last page of 7 rows stops further
            // loads.
            if (lastVisibleItem == (adapter.getCount() - 1) && itemCount >= pageSize) {
                pageNumber++;
                loadNextPage();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both screens started with request 1 pass a result of 8 to their opener and finish when
        // they receive one themselves. Here the load-more hook is reinstalled and the list reloads
        // from page 1.
        if (resultCode == 8
                && 1 == requestCode) {
            setupLoadMore();
            refreshTickets();
        } else if (2 == requestCode && Activity.RESULT_OK == resultCode) {
            refreshTickets();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // lastVisibleItem ends as firstVisibleItem + visibleItemCount - 2. With first 12 and 9
        // visible it is 19, the last index of a 20-row adapter.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        lastVisibleItem = lastVisibleItem - 1;
        // 根据MyListView是否已经滑到顶部，决定何时能下拉刷新
        if (ticketListView.getChildCount() > 0 && ticketListView.getFirstVisiblePosition() == 0 && ticketListView.getChildAt(0).getTop() >= ticketListView.getPaddingTop()) {
            // 滑到了最顶部，可以刷新
            swipeRefreshLayout.setEnabled(true);
        } else {
            // Disabling the swipe container while the list is scrolled away from the top keeps a
            // downward drag scrolling the list instead of starting a refresh.
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == addTicketLayout.getId()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The button's drawable is swapped on down, and swapped back on up or cancel,
                    // to give it a pressed look.
                    addTicketButton.setBackgroundResource(R.drawable.selecte_ticket_add);
                    break;

                case MotionEvent.ACTION_UP:
                    addTicketButton.setBackgroundResource(R.drawable.unselecte_ticket_add);
                    // A null or "0" orderNums opens the ticket form directly with Pre_sale_tips
                    // true; otherwise an order is picked first. Both use request 1, which
                    // onActivityResult checks for result 8.
                    if ("0".equals(orderNums) || orderNums == null) {
                        Intent submitTicketIntent = new Intent(context, SubmitTicketActivity.class);
                        submitTicketIntent.putExtra("Pre_sale_tips", true);
                        MyTicketsActivity.this.startActivityForResult(submitTicketIntent, 1);
                    } else {
                        Intent selectOrderIntent = new Intent(context, SelectOrderActivity.class);
                        selectOrderIntent.putExtra("Pre_sale_tips", false);
                        MyTicketsActivity.this.startActivityForResult(selectOrderIntent, 1);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    addTicketButton.setBackgroundResource(R.drawable.unselecte_ticket_add);
                    break;
            }
        }
        // Returning true consumes every touch on the add layout, so the later ACTION_UP and
        // ACTION_CANCEL events are delivered to this listener; no click listener is set on that
        // layout.
        return true;
    }
}
