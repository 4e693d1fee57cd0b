/*
 * Loads one order's details through ShopApi and fills a list header with them, while
 * OrderDetailAdapter lists the order's items. The order comes from the memberID and billNO extras,
 * and the orderStatus extra decides up front whether the pay controls and status tips show.
 * loadOrder runs on create and again after screens started with request codes 256, 512 or 768
 * return. The adapter reports item actions back through the OrderDetailActionListener methods
 * below.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.order_manager.OrderDetail_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.module.module_comment.MyOrderReviewActivity;
import com.briteza.module.module_comment.WriteReviewActivity;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.DateUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;

/**
 * 订单详情: an order's items grouped by status, its amounts, shipping and payment information.
 * An unpaid order can be paid directly or confirmed again; shipped items can be tracked and
 * reviewed.
 */
public class MyOrderDetailActivity extends BaseActivity implements OrderDetailActionListener, ResponseCallback {
	/**
	 * Tag of the only request this screen sends; onDestroy cancels by it, and onSuccess and
	 * onError do not check the tag.
	 */
	private final String orderDetailTag = "Request_orderDetail";

	/**
	 * Bill number of the shown order, from the billNO extra; it is sent with every detail request.
	 */
	String billNo;
	private String memberId;
	private String orderStatus;
	/**
	 * Set from each successful response and passed on in writeReview; it stays null until the
	 * first response arrives.
	 */
	private String commentPoint;
	View statusTipsLayout;
	private View headerView;
	private OrderDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_detail);
		memberId = getIntent().getStringExtra("memberID");
		billNo = getIntent().getStringExtra("billNO");
		// Must be read before initViews, which gives it to the adapter and decides the unpaid
		// layout from it.
		orderStatus = getIntent().getStringExtra("orderStatus");
		initViews();
		loadOrder();
		AnalyticsScreens.trackScreen(AnalyticsScreens.MY_ACCOUNT_ORDER_DETAILS);
	}

	private void initViews() {
		DF_ActionBar actionBar = (DF_ActionBar) findViewById(R.id.amod_ab_actionbar);
		actionBar.showLeftButton();
		actionBar.setTitle(R.string.my_orders_detail_title);
		actionBar.leftButton.setOnClickListener(new DetailBackClickListener(this));
		statusTipsLayout = findViewById(R.id.amod_ll_status_tips);
		findViewById(R.id.amod_iv_tips_close).setOnClickListener(new DetailHideViewClickListener(this));
		ListView listView = (ListView) findViewById(R.id.amod_lv_goods);
		headerView = LayoutInflater.from(context).inflate(R.layout.activity_my_order_detail_header, listView, false);
		// Added as a non-selectable header (null data, false) before setAdapter, which ListView
		// requires on Android before 4.4.
		listView.addHeaderView(headerView, null, false);
		headerView.findViewById(R.id.amod_bn_pay).setOnClickListener(new DetailPayClickListener(this));
		headerView.findViewById(R.id.amod_bn_confirm).setOnClickListener(new DetailConfirmClickListener(this));
		adapter = new OrderDetailAdapter(context, orderStatus, this);
		listView.setAdapter(adapter);
		// Only an order waiting for payment can be paid or confirmed again.
		boolean unpaid = "waiting for payment".equals(orderStatus) || "waitting for payment".equals(orderStatus);
		// Both spellings of the status count as unpaid; any other status hides the pay buttons and
		// the tips bar.
		headerView.findViewById(R.id.amod_ll_pay_layout).setVisibility(unpaid ? View.VISIBLE : View.GONE);
		statusTipsLayout.setVisibility(unpaid ? View.VISIBLE : View.GONE);
	}

	private void loadOrder() {
		// Without a network no progress dialog is shown and no request is sent; the dialog's
		// answers go to the DetailFinishDialog listeners.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtil.showConfirmDialog(context, R.string.request_no_network_msg, new DetailFinishDialogClickListener(this),
					new DetailFinishDialogCancelListener(this));
			return;
		}
		// The progress dialog is dismissed in onSuccess or onError.
		ProgressDialogHelper.getInstance().show(context);
		ShopApi.getOrderGoods(memberId, billNo, this, orderDetailTag);
	}

	@Override
	public void onSuccess(String requestTag, Object data) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		OrderDetail_Dao dao = (OrderDetail_Dao) data;
		// A null response only closes the progress dialog; the header keeps whatever it already
		// showed.
		if (dao == null) {
			return;
		}
		commentPoint = dao.comment_point;
		setText(R.id.amod_tv_billno, getString(R.string.my_orders_order_num, dao.billno));
		setText(R.id.amod_tv_date, getString(R.string.my_orders_date, DateUtil.formatDate(dao.date)));
		setText(R.id.amod_tv_payment_method, dao.payment_method);
		// A missing shipping or payment block leaves its text view unchanged; present ones are
		// joined one field per line.
		if (dao.shipped_infor != null) {
			setText(R.id.amod_tv_shipped_info, dao.shipped_infor.user_name + "\n" + dao.shipped_infor.shipping_method + "\n"
					+ dao.shipped_infor.shipped_to + "\n" + dao.shipped_infor.telephone);
		}
		if (dao.payment_info != null) {
			setText(R.id.amod_tv_payment_info, dao.payment_info.user_name + "\n" + dao.payment_info.billing_to + "\n"
					+ dao.payment_info.telephone);
		}
		OrderDetail_Dao.Amount_Details_OrderDetail amounts = dao.amount_details;
		if (amounts != null) {
			// Each amount is formatted into its string resource by StringUtils.getFormattedString,
			// with "0" as the last argument here and "" for the coupon code.
			setText(R.id.amod_tv_subtotal, StringUtils.getFormattedString(context, R.string.my_orders_detail_amount_subtotal, amounts.sub_total, "0"));
			setText(R.id.amod_tv_shipping_price, StringUtils.getFormattedString(context, R.string.my_orders_detail_amount_shipping_price, amounts.shipping_price, "0"));
			// The coupon line is the formatted code, a space, then the discount price.
			setText(R.id.amod_tv_coupon, StringUtils.getFormattedString(context, R.string.my_orders_detail_amount_coupon_code, amounts.discount_code, "")
					+ " " + StringUtils.formatWithFallback(amounts.discount_price, "0"));
			setText(R.id.amod_tv_points, StringUtils.getFormattedString(context, R.string.my_orders_detail_amount_points_price, amounts.points, "0"));
			setText(R.id.amod_tv_wallet, StringUtils.getFormattedString(context, R.string.place_order_wallet_balance_wallet_amount, amounts.wallet_balance, "0"));
			setText(R.id.amod_tv_grand_total, StringUtils.getFormattedString(context, R.string.my_orders_total_price, amounts.grand_total, "0"));
		}
		// Items are handed over grouped by sub-order status together with the shipped data, then
		// the list is redrawn.
		adapter.loadOrders(dao.sub_order_status, dao.shipped);
		adapter.notifyDataSetChanged();
	}

	private void setText(int id, String text) {
		((TextView) headerView.findViewById(id)).setText(text);
	}

	@Override
	public void onError(String requestTag, int errorCode, String errorMsg, Object forward) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		// Every error shows this dialog; the confirm listener receives errorCode and the cancel
		// listener is DetailFinishCancelListener.
		ToastUtil.showConfirmDialog(context, errorMsg, new DetailLoginRedirectDialogClickListener(this, errorCode),
				new DetailFinishCancelListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 256 payment, 512 login, 768 order confirmation: the order is shown again as it now is.
		if (requestCode == 512 && resultCode != RESULT_OK) {
			// Only a login (512) that does not return RESULT_OK closes the screen.
			finish();
		} else if (requestCode == 256 || requestCode == 512 || requestCode == 768) {
			// A login with RESULT_OK arrives here too; for 256 and 768 the result code is not
			// checked, so for example a cancelled payment still reloads.
			loadOrder();
		}
	}

	@Override
	public void onExpiredAction(boolean outOfStock) {
		// A plain dialog with no listeners; the message depends on whether the item is out of
		// stock or out of date.
		ToastUtil.showConfirmDialog(context, outOfStock ? R.string.my_orders_expired_out_of_stock
				: R.string.my_orders_expired_out_date, null, null);
	}

	@Override
	public void openGoods(String goodsID, boolean isPreSale) {
		// The pre-sale flag picks the pre-order detail screen; the goods id goes in the good_id
		// extra.
		Intent intent = new Intent(this, isPreSale ? PreGoodsDetailActivity.class : GoodsDetailActivity.class);
		intent.putExtra("good_id", goodsID);
		startActivity(intent);
	}

	@Override
	public void writeReview(String isCommented, String itemID, String goodsID) {
		// "1": not reviewed yet, the review is written; "2": the review is shown.
		Intent intent = new Intent(this, "1".equals(isCommented) ? WriteReviewActivity.class : MyOrderReviewActivity.class);
		intent.putExtra("order_goods_id", itemID);
		intent.putExtra("goodId", goodsID);
		intent.putExtra("commentPoint", commentPoint);
		// Request code 768 makes onActivityResult reload the order when the review screen returns.
		startActivityForResult(intent, 768);
	}

	@Override
	public void trackShipment(String shippingNo, String itemID) {
		Intent intent = new Intent(this, MyOrderTrackActivity.class);
		intent.putExtra("shippingNo", shippingNo);
		intent.putExtra("orderGoodsId", itemID);
		// Started without a request code, so returning from tracking does not reload the order.
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// The pending detail request is cancelled by its tag so its callback does not reach this
		// activity after it is gone.
		VolleyManager.cancelAll(orderDetailTag);
		super.onDestroy();
	}
}
