/*
 * Shows the signed-in member's orders in a paged list filled through ShopApi, with the paid extra
 * choosing which orders are requested. loadOrders sends one page request, and onSuccess either
 * replaces the held orders (page 1) or appends to them, then sets page from the number of orders
 * held. A successful cancel and a login that returns RESULT_OK both reload by setting page to 1
 * and calling loadOrders. Responses are told apart by their request tags.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.order_manager.Order_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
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
 * 我的订单: the member's orders, page by page. Unpaid and expired orders can be cancelled from the
 * list; a tap opens the order detail.
 */
public class MyOrderActivity extends BaseActivity implements CancelOrderListener, ResponseCallback {
	/**
	 * Request tags route each response in onSuccess and onError; the list tag also names the
	 * requests cancelled in onDestroy.
	 */
	private final String orderListTag = "Request_orderList";
	private final String cancelOrderTag = "Request_cancelOrder";
	/**
	 * Page size sent with every request and also passed to listView's paging and load-result
	 * calls.
	 */
	private final int pageSize = 20;

	private DF_ActionBar actionBar;
	private DF_MyListView listView;
	private LinearLayout dataLayout;
	private FrameLayout noDataLayout;
	private MyOrderAdapter orderAdapter;
	List<Order_Dao.Order_Item> orders = new ArrayList<Order_Dao.Order_Item>();
	/**
	 * Page number the next loadOrders call requests; 1 means a fresh load that replaces the held
	 * orders.
	 */
	int page = 1;
	/**
	 * The "paid" extra: 0 unpaid orders, 1 paid orders, -1 (no extra) all orders.
	 */
	private int paid = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		// Read before loadOrders runs, because every request sends it.
		paid = getIntent().getIntExtra("paid", -1);
		initViews();
		// The progress dialog is closed in onSuccess, onError or the logged-out branch of
		// loadOrders.
		ProgressDialogHelper.getInstance().show(context);
		loadOrders();
		AnalyticsScreens.trackScreen(AnalyticsScreens.MY_ACCOUNT_MY_ORDERS);
	}

	private void initViews() {
		actionBar = (DF_ActionBar) findViewById(R.id.amo_ab_actionbar);
		actionBar.showLeftButton();
		actionBar.setTitle(R.string.my_orders_title);
		actionBar.leftButton.setOnClickListener(new BackClickListener(this));
		dataLayout = (LinearLayout) findViewById(R.id.amo_ll_data_layout);
		noDataLayout = (FrameLayout) findViewById(R.id.amo_fl_nodata_layout);
		listView = (DF_MyListView) findViewById(R.id.amo_dlv_my_orders);
		listView.enableLoadMore((DF_SwipeRefreshLayout) findViewById(R.id.amo_srl_my_orders));
		// orders is the list handed to the adapter, which is why onSuccess calls
		// notifyDataSetChanged after changing it.
		orderAdapter = new MyOrderAdapter(context, orders, this, false);
		listView.setAdapter(orderAdapter);
		listView.setRefreshInterface(new MyOrderPagingListener(this), pageSize);
		listView.setOnItemClickListener(new OrderItemClickListener(this));
	}

	void loadOrders() {
		// Without a signed-in member nothing is asked; the list stays as it is.
		if (MyApp.getInstance().isLoggedOut()) {
			ProgressDialogHelper.getInstance().dismissIfShowing(context);
			// The list's loading state is reset so that it does not wait for a response that never
			// comes.
			listView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.defaultState);
			return;
		}
		ShopApi.getMemberOrders(paid, MyApp.getInstance().getUserInfo().memberId, page, pageSize, this, orderListTag);
		listView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
	}

	@Override
	public void onSuccess(String requestTag, Object data) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (orderListTag.equals(requestTag)) {
			Order_Dao dao = (Order_Dao) data;
			// A null response or item list counts as zero new orders; the views are still
			// refreshed and the list is given a count of 0.
			int count = dao != null && dao.items != null ? dao.items.size() : 0;
			if (page == 1) {
				// Page 1 is a fresh load, so earlier orders are dropped; later pages are appended.
				orders.clear();
			}
			if (count > 0) {
				orders.addAll(dao.items);
			}
			orderAdapter.notifyDataSetChanged();
			// Visibility depends on all held orders, not on this page alone: an empty later page
			// keeps the list shown.
			dataLayout.setVisibility(orders.isEmpty() ? View.GONE : View.VISIBLE);
			noDataLayout.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
			listView.onDataLoaded(count, pageSize);
			// The next page is derived from the number of orders held and pageSize through
			// StringUtils.calculatePageCount.
			page = StringUtils.calculatePageCount(orders.size(), pageSize);
		} else if (cancelOrderTag.equals(requestTag)) {
			// The cancelled order's new status shows after reloading from the first page.
			page = 1;
			// A cancel response reuses the list request path, which then clears and refills the
			// orders.
			loadOrders();
		}
	}

	@Override
	public void onError(String requestTag, int errorCode, String errorMsg, Object forward) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (orderListTag.equals(requestTag)) {
			// Both dialog listeners receive this activity and errorCode.
			ToastUtil.showConfirmDialog(context, errorMsg, new LoginRedirectDialogClickListener(this, errorCode),
					new LoginRedirectDialogCancelListener(this, errorCode));
			listView.setRequestFail(pageSize);
			// The page is derived again from the orders already held, in the same way as after a
			// success.
			page = StringUtils.calculatePageCount(orders.size(), pageSize);
		} else if (cancelOrderTag.equals(requestTag)) {
			// A failed cancel only shows the message; the list is not reloaded.
			ToastUtil.showToast(context, errorMsg);
		}
	}

	@Override
	public void cancelOrder(String billNo) {
		// The reasons come from the cancel_order_reason_lst array; the chosen one is handled by
		// CancelOrderDialogClickListener together with this order's billNo.
		ToastUtil.showListDialog(context, getResources().getStringArray(R.array.cancel_order_reason_lst),
				new CancelOrderDialogClickListener(this, billNo));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 256: the login screen; a signed-in member's orders are loaded again.
		if (requestCode == 256) {
			if (resultCode == RESULT_OK) {
				page = 1;
				loadOrders();
			} else if (orders.isEmpty()) {
				// With no login and nothing loaded there is nothing to show, so the screen closes;
				// with orders already listed it stays open.
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pending order-list requests are cancelled by their tag so their callbacks do not reach
		// this activity after it is gone.
		VolleyManager.cancelAll(orderListTag);
		super.onDestroy();
	}
}
