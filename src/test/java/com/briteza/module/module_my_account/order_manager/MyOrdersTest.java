/*
 * Tests the order screens with orders placed by placeOrder and moved on by server.markPaid and
 * markShipped. list() and detail() start a screen and wait until it has loaded data or shown a
 * message, so the error test can reuse them. The inherited token field decides which member the
 * API calls act for; the error test switches it to place an order as another member, then switches
 * it back. order() reads an order back to check what the server recorded.
 */
package com.briteza.module.module_my_account.order_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.config.AppConfig;
import com.briteza.module.module_comment.WriteReviewActivity;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.request.CommonHeaders;
import com.briteza.widget.DF_MyListView;
import com.briteza.widget.PageLoadListener;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * My orders: the list with paging and cancelling, the order detail (pay, confirm again, track,
 * review, open a product), the order confirmation, and the error paths of these screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest extends OrderTestBase {

	/**
	 * The paid extra is added only for 0 or more; -1 starts the list without it, which shows every
	 * order.
	 */
	private MyOrderActivity list(int paid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
		if (paid >= 0) {
			intent.putExtra("paid", paid);
		}
		final MyOrderActivity list = start(MyOrderActivity.class, intent);
		// Stops waiting once orders have arrived or a message is shown, so a failed request also
		// ends the wait.
		idleUntil(() -> list.orders.size() > 0 || messageShown());
		return list;
	}

	private MyOrderDetailActivity detail(String billno, String status) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class);
		intent.putExtra("memberID", MyApp.getInstance().getUserInfo().memberId);
		intent.putExtra("billNO", billno);
		intent.putExtra("orderStatus", status);
		final MyOrderDetailActivity detail = start(MyOrderDetailActivity.class, intent);
		final ListView goods = (ListView) detail.findViewById(R.id.amod_lv_goods);
		// The goods list has header views, so loading is done only when it holds more items than
		// headers.
		idleUntil(() -> goods.getAdapter().getCount() > goods.getHeaderViewsCount() || messageShown());
		return detail;
	}

	private JsonObject order(String billno) throws Exception {
		// Reads an order as the member of the current token; info holds its statuses and amounts.
		return api("model=member_order_mobile&action=order_goods&billno=" + billno, token).getAsJsonObject("info");
	}

	@Test
	public void listCancelsAnUnpaidOrderAndOpensTheDetail() throws Exception {
		signInWithAddress("list@mail.test");
		String unpaid = placeOrder("1201", "502");
		// One unpaid and one paid order; list(0) shows only the unpaid one.
		server.markPaid(placeOrder("2101", "503"));
		final MyOrderActivity list = list(0);
		assertEquals(1, list.orders.size());
		ListView listView = (ListView) list.findViewById(R.id.amo_dlv_my_orders);
		View row = row(listView, 0);
		assertEquals(list.getString(R.string.my_orders_order_status_waiting_for_payment), text(row, R.id.amoli_tv_order_status));

		// Cancel offers a list of reasons; after item 1 is picked the server records the order as
		// canceled, the list empties and the no-data layout shows.
		row.findViewById(R.id.amoli_iv_cancel).performClick();
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(reasons).clickOnItem(1);
		idleUntil(() -> list.orders.isEmpty());
		assertEquals(View.VISIBLE, list.findViewById(R.id.amo_fl_nodata_layout).getVisibility());
		assertTrue(order(unpaid).getAsJsonObject("sub_order_status").has("canceled"));

		// Without the paid filter both orders show, and a tap passes the bill number and member id
		// to the detail.
		MyOrderActivity all = list(-1);
		assertEquals(2, all.orders.size());
		shadowOf((ListView) all.findViewById(R.id.amo_dlv_my_orders)).performItemClick(0);
		Intent open = nextStarted(all);
		assertEquals(MyOrderDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(all.orders.get(0).billno, open.getStringExtra("billNO"));
		assertEquals(MyApp.getInstance().getUserInfo().memberId, open.getStringExtra("memberID"));
	}

	@Test
	public void pagesLoadMoreAndRefresh() throws Exception {
		signInWithAddress("many@mail.test");
		// 21 orders are one more than the first page of 20.
		for (int i = 0; i < 21; i++) {
			placeOrder("1201", "502");
		}
		final MyOrderActivity list = list(-1);
		assertEquals(20, list.orders.size());
		// What the list does when scrolled to its end, and when pulled down.
		PageLoadListener pages = ((DF_MyListView) list.findViewById(R.id.amo_dlv_my_orders)).getRefreshInterface();
		// Loading more appends the 21st order; refreshing reloads only the first page, back to 20.
		pages.onLoadMore();
		idleUntil(() -> list.orders.size() == 21);
		pages.onRefresh();
		idleUntil(() -> list.orders.size() == 20);
	}

	@Test
	public void shippedOrderDetailTracksReviewsAndOpensTheProduct() throws Exception {
		signInWithAddress("ship@mail.test");
		String billno = placeOrder("1201", "502");
		server.markPaid(billno);
		server.markShipped(billno);
		// The shipped order hides the pay layout, and its row shows the shipped status.
		MyOrderDetailActivity detail = detail(billno, "shipped");
		assertEquals(detail.getString(R.string.my_orders_total_price, order(billno).getAsJsonObject("amount_details").get("grand_total").getAsString()),
				text(detail, R.id.amod_tv_grand_total));
		assertEquals(View.GONE, detail.findViewById(R.id.amod_ll_pay_layout).getVisibility());
		View row = row((ListView) detail.findViewById(R.id.amod_lv_goods), 0);
		assertEquals(detail.getString(R.string.my_orders_detail_status, detail.getString(R.string.my_orders_order_status_shipped)),
				text(row, R.id.amodli_tv_order_detail_status));

		row.findViewById(R.id.amodli_bn_order_detail_tracking).performClick();
		MyOrderTrackActivity track = follow(detail, MyOrderTrackActivity.class);
		// The tracking screen loads the URL built from TRK plus the bill number and the id the
		// server stored under shipped; the page at that URL reads In transit.
		String url = shadowOf((WebView) track.findViewById(R.id.amot_wv_track)).getLastLoadedUrl();
		assertEquals(ShopApi.orderTrackUrl("TRK" + billno, order(billno).getAsJsonObject("sub_order_status").getAsJsonObject("shipped")
				.getAsJsonArray("TRK" + billno).get(0).getAsJsonObject().get("id").getAsString()), url);
		assertTrue(page(url, null).contains("In transit"));
		click(track, R.id.wab_bn_left);
		assertTrue(track.isFinishing());

		// A shipped item's comment label reads write review and opens WriteReviewActivity with
		// goods id 1201; tapping the item opens its product page.
		assertEquals(detail.getString(R.string.goods_detail_bn_write_review), text(row, R.id.amodli_tv_comments));
		row.findViewById(R.id.amodli_tv_comments).performClick();
		Intent review = nextStarted(detail);
		assertEquals(WriteReviewActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("1201", review.getStringExtra("goodId"));

		row.findViewById(R.id.amodli_ll_order_detail_layout).performClick();
		Intent product = nextStarted(detail);
		assertEquals(GoodsDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("1201", product.getStringExtra("good_id"));
	}

	@Test
	public void unpaidOrderIsPaidFromTheDetailAndConfirmedAgain() throws Exception {
		signInWithAddress("pay@mail.test");
		String billno = placeOrder("1201", "502");
		MyOrderDetailActivity detail = detail(billno, "waiting for payment");
		// Closing the tips hides them.
		click(detail, R.id.amod_iv_tips_close);
		assertEquals(View.GONE, detail.findViewById(R.id.amod_ll_status_tips).getVisibility());

		// Pay starts payment with ORDERDETAIL2PAY as the flow extra and the bill number.
		click(detail, R.id.amod_bn_pay);
		Intent pay = nextStarted(detail);
		assertEquals("ORDERDETAIL2PAY", pay.getStringExtra(AppConfig.OrderFlow.class.getSimpleName()));
		assertEquals(billno, pay.getStringExtra("billNO"));

		click(detail, R.id.amod_bn_confirm);
		final OrderConfirmationActivity confirm = follow(detail, OrderConfirmationActivity.class);
		// The confirmation screen shows its checkout layout only after loading the order's
		// shipping data.
		idleUntil(() -> confirm.findViewById(R.id.aoc_ll_check_out_layout).getVisibility() == View.VISIBLE);
		assertEquals("Standard Shipping", text(confirm, R.id.aoc_tv_shipping_to_method));
		assertEquals("Joe Doe", text(confirm, R.id.aoc_tv_shipping_to_name));
		click(confirm, R.id.aoc_bn_check_out);
		Intent again = nextStarted(confirm);
		// Checking out again starts payment with ORDERCOMFIRMATION2PAY and the same bill number.
		assertEquals("ORDERCOMFIRMATION2PAY", again.getStringExtra(AppConfig.OrderFlow.class.getSimpleName()));
		assertEquals(billno, again.getStringExtra("billNO"));

		// The test pays the order; the page then reports success and the paid orders show.
		server.markPaid(billno);
		// The payment screen is started with the Intent from checkout; a success result shows
		// payClickLayout, whose click opens the paid orders list with paid 1.
		PaymentActivity payment = start(PaymentActivity.class, again);
		payment.getPaymentResult("success");
		idleUntil(() -> payment.payClickLayout.getVisibility() == View.VISIBLE);
		click(payment, R.id.ap_fl_payclick);
		Intent orders = nextStarted(payment);
		assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(1, orders.getIntExtra("paid", -1));
		assertEquals(1, list(1).orders.size());
	}

	@Test
	public void errorsLostSessionOtherMembersOrderAndNoNetwork() throws Exception {
		signInWithAddress("mine@mail.test");
		// Keeps this member's token to restore after placing an order as another member.
		String mine = token;
		otherMember("theirs@mail.test");
		String theirs = placeOrder("1201", "502");
		token = mine;

		// Another member's order: the detail shows a message and finishes once it is confirmed.
		MyOrderDetailActivity detail = detail(theirs, "waiting for payment");
		confirmWhenShown();
		assertTrue(detail.isFinishing());

		// With a token the server does not know, confirming the list's message opens LoginActivity
		// for a result.
		CommonHeaders.token = "stale";
		MyOrderActivity list = list(-1);
		confirmWhenShown();
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// With no active network, a detail started with only a bill number also finishes after its
		// message is confirmed.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		detail = start(MyOrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class)
				.putExtra("billNO", theirs));
		confirmWhenShown();
		assertTrue(detail.isFinishing());
	}
}
