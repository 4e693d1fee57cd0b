/*
 * Lets the logged-in member pick one of their orders before filing a ticket, reusing the order
 * list layout and MyOrderAdapter. loadOrders requests pages of 20 orders for the member, filtered
 * by the "paid" extra. onSuccess replaces or extends orderItems, the list the adapter was built
 * with, then notifies the adapter. The action bar's right button sends the selected order's bill
 * number, status and name to SubmitTicketActivity, or goes to LoginActivity first when logged out.
 * Cancelling an order opens a reason dialog, a cancel reply reloads from page 1, and a result of 8
 * from a child is passed up and closes the screen.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.order_manager.Order_Dao;
import com.briteza.api.model.order_manager.Order_Dao.Order_Item;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.module.module_my_account.order_manager.CancelOrderListener;
import com.briteza.module.module_my_account.order_manager.MyOrderAdapter;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_MyListView;
import com.briteza.widget.DF_SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :选择订单
 */

public class SelectOrderActivity extends BaseActivity implements View.OnClickListener, CancelOrderListener, ResponseCallback {
    private DF_ActionBar actionBar;
    private DF_MyListView listView;
    private LinearLayout dataLayout;
    private FrameLayout noDataLayout;
    MyOrderAdapter orderAdapter;
    private final int requestCode = 2;
    /**
     * Passed to the adapter in initViews; onSuccess changes it in place and then notifies the
     * adapter.
     */
    private List<Order_Item> orderItems = new ArrayList<>();
    private final int pageSize = 20;
    /**
     * Page to request. A value of 1 makes onSuccess clear orderItems before adding. It is
     * recomputed by StringUtils.calculatePageCount after each list reply or failure.
     */
    int pageNumber = 1;
    private final String orderListTag = "Request_orderList";
    /**
     * Filter passed to getMemberOrders, read from the "paid" extra; it stays -1 when the extra is
     * absent.
     */
    private int paidFlag = -1;
    private final String cancelOrderTag = "Request_cancelOrder";
    private ImageButton selectFlagButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        if (paidFlag == -1) {
            paidFlag = getIntent().getIntExtra("paid", -1);
        }
        initViews();
        bindListeners();
        // Shown before loadOrders, which dismisses it again when nobody is logged in.
        ProgressDialogHelper.getInstance().show(context);
        loadOrders();
        AnalyticsScreens.trackScreen("My Account-My Orders");
    }

    private void initViews() {
        actionBar = (DF_ActionBar) findViewById(R.id.amo_ab_actionbar);
        selectFlagButton = (ImageButton)findViewById(R.id.select_flag);
        actionBar.showLeftButton();
        actionBar.showRightButton();
        actionBar.setRightTxt(R.string.addressdetail_actionbar_right);
        actionBar.setTitle(R.string.mytickets_select_order);
        dataLayout= (LinearLayout) findViewById(R.id.amo_ll_data_layout);
        noDataLayout = (FrameLayout) findViewById(R.id.amo_fl_nodata_layout);
        listView = (DF_MyListView) findViewById(R.id.amo_dlv_my_orders);
        DF_SwipeRefreshLayout swipeRefreshLayout = (DF_SwipeRefreshLayout) findViewById(R.id.amo_srl_my_orders);
        listView.enableLoadMore(swipeRefreshLayout);
        orderAdapter = new MyOrderAdapter(context, orderItems, this,true);
        listView.setAdapter(orderAdapter);
    }

    private void bindListeners() {
        actionBar.leftButton.setOnClickListener(this);
        actionBar.rightButton.setOnClickListener(this);
        // The paging listener gets the same pageSize of 20 that the requests use.
        listView.setRefreshInterface(new SelectOrderPageActionListener(this), pageSize);
        listView.setOnItemClickListener(new SelectOrderItemClickListener(this));
    }



    public void loadOrders() {
        // Without user info, or with an empty memberId, no request is sent and nothing calls back,
        // so the dialog and loading state are cleared here instead.
        if (MyApp.getInstance().getUserInfo() != null && !TextUtils.isEmpty(MyApp.getInstance().getUserInfo().memberId)) {
            ShopApi.getMemberOrders(paidFlag, MyApp.getInstance().getUserInfo().memberId, pageNumber, pageSize, this, orderListTag);
            listView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
        } else {
            ProgressDialogHelper.getInstance().dismissIfShowing(context);
            listView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.defaultState);
        }
    }

    @Override
    public void onSuccess(String requestTag, Object data) {
        if (orderListTag.equals(requestTag)) {
            ProgressDialogHelper.getInstance().dismissIfShowing(context);
            Order_Dao orders = (Order_Dao) data;
            // A reply with no items leaves the list unchanged. With items, page 1 replaces the
            // list and later pages append to it.
            if (orders != null && orders.items != null && orders.items.size() > 0) {
                if (pageNumber == 1) {
                    orderItems.clear();
                    orderItems.addAll(orders.items);
                } else {
                    orderItems.addAll(orders.items);
                }
                orderAdapter.notifyDataSetChanged();
                dataLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
            // Checked after the merge, so the no-data layout appears whenever the list is still
            // empty, including after a reply with no items.
            if (orderItems.size() <= 0) {
                dataLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
            // The list view gets this reply's item count, or 0 when there is none, against
            // pageSize.
            listView.onDataLoaded(orders != null && orders.items != null ? orders.items.size() : 0, pageSize);
            pageNumber = StringUtils.calculatePageCount(orderItems.size(), pageSize);
        } else if (cancelOrderTag.equals(requestTag)) {
            ProgressDialogHelper.getInstance().dismissIfShowing(context);
            // After a cancel reply the list reloads from page 1, so the fresh page replaces the
            // current rows.
            pageNumber = 1;
            loadOrders();
        }
    }

    @Override
    public void onError(String requestTag, int errorCode, String errorMsg, Object forward) {
        if (orderListTag.equals(requestTag)) {
            ProgressDialogHelper.getInstance().dismissIfShowing(context);
            if (orderItems.size() <= 0) {
                dataLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
            // Both dialog listeners receive errorCode. The list view is then told the request
            // failed, and pageNumber is recomputed from the rows the adapter already shows.
            ToastUtil.showConfirmDialog(context, errorMsg, new SelectOrderLoginClickListener(this, errorCode), new SelectOrderCancelListener(this, errorCode));
            listView.setRequestFail(pageSize);
            pageNumber = StringUtils.calculatePageCount(orderAdapter.getCount(), pageSize);
        } else if (cancelOrderTag.equals(requestTag)) {
            ProgressDialogHelper.getInstance().dismissIfShowing(context);
            ToastUtil.showToast(context, errorMsg);
        }

    }

    @Override
    protected void onDestroy() {
        // Only order-list requests are cancelled here; requests under cancelOrderTag are not.
        VolleyManager.cancelAll(orderListTag);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of 8 is passed up with setResult and the screen finishes; the switch below
        // still runs for the same call.
        if (resultCode == 8) {
            setResult(8);
            finish();
        }
        switch (requestCode) {
            case 256:
                // RESULT_OK from LoginActivity reloads orders for the new member; any other result
                // closes this screen.
                if (resultCode == RESULT_OK) {
                    pageNumber = 1;
                    loadOrders();
                } else {
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void cancelOrder(String billNO) {
        // CancelOrderListener callback; opens the reason dialog for that bill number.
        showCancelReasonDialog(billNO);
    }

    private void showCancelReasonDialog(final String billNO) {
        // Reasons come from the cancel_order_reason_lst array, and the choice is handled by
        // SelectOrderCancelOrderClickListener along with billNO.
        ToastUtil.showListDialog(context, getResources().getStringArray(R.array.cancel_order_reason_lst), new SelectOrderCancelOrderClickListener(this, billNO));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wab_bn_left:
                finish();
                setResult(Activity.RESULT_CANCELED);
                break;
            case R.id.wab_bn_right:
                // 将选择的订单传递到SubmitTicketActivity
                if (orderItems.size() > orderAdapter.getSelectedPosition()) {
                    // A logged-out member is sent to LoginActivity under request 256; its
                    // RESULT_OK reloads the orders rather than opening the form.
                    if (MyApp.getInstance().isLoggedOut()) {
                        Intent intent = new Intent(SelectOrderActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 256);
                    } else {
                        Intent submitTicketIntent = new Intent(SelectOrderActivity.this, SubmitTicketActivity.class);
                        // No Pre_sale_tips extra is sent, so SubmitTicketActivity shows its
                        // standard tip. Request 1 lets a result of 8 come back to
                        // onActivityResult.
                        submitTicketIntent.putExtra("memberID", MyApp.getInstance().getUserInfo().memberId);
                        submitTicketIntent.putExtra("billNO", orderItems.get(orderAdapter.getSelectedPosition()).billno);
                        submitTicketIntent.putExtra("orderStatus", orderItems.get(orderAdapter.getSelectedPosition()).status);
                        submitTicketIntent.putExtra("user_name", orderItems.get(orderAdapter.getSelectedPosition()).getFullName());
                        startActivityForResult(submitTicketIntent, 1);
                    }
                }
                break;
        }
    }
}
