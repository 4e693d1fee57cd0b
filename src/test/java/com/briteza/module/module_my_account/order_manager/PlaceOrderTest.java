package com.briteza.module.module_my_account.order_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.config.AppConfig;
import com.briteza.loading.TextBundle;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.module.module_my_account.address_manager.AddressDetailActivity;
import com.briteza.module.module_my_account.address_manager.MyAddressActivity;
import com.briteza.module.module_shopping_cart.ShoppingCartActivity;
import com.briteza.request.CommonHeaders;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Place order (address, shipping, payment, coupon, points, wallet, check out) and the payment page
 * that follows, with the error paths of the check.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest extends OrderTestBase {

	/**
	 * Starts the screen and waits until payment methods have loaded or a message dialog shows. The
	 * error-path test relies on the second condition, because there the screen answers with a
	 * dialog and the payment adapter stays empty.
	 */
	private PlaceOrderActivity open() throws Exception {
		final PlaceOrderActivity screen = start(PlaceOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class));
		idleUntil(() -> screen.paymentAdapter.getCount() > 0 || messageShown());
		return screen;
	}

	/**
	 * Returns the info object of the order fresh call. The tests read its cart promotion,
	 * use_wallet, address and total_last to check what the screen sent.
	 */
	private JsonObject check() throws Exception {
		return api("model=order&action=fresh", token).getAsJsonObject("info");
	}

	/** What the payment page's script reports: the page is loaded as the WebView loads it. */
	private PaymentActivity pay(Intent intent, String url, byte[] body) throws Exception {
		// The payment activity is started with the intent the caller passes, so the first call
		// uses what the place-order screen built and the second a copy with billNO added.
		PaymentActivity payment = start(PaymentActivity.class, intent);
		WebView web = (WebView) payment.findViewById(R.id.ap_dwv_payment);
		// The test fetches the page itself, with the member's token header; page() leaves the
		// post-redirect address in lastUrl, which onPageStarted receives next.
		String html = page(url, body);
		shadowOf(web).getWebViewClient().onPageStarted(web, lastUrl, null);
		// The page reaches only the methods of the handed-in object that carry @JavascriptInterface.
		Object jsInterface = shadowOf(web).getJavascriptInterface("js_interface");
		// The method is looked up by name and parameter types, so a renamed or retyped interface
		// method makes getMethod throw here.
		Method result = jsInterface.getClass().getMethod("getPaymentResult", String.class);
		assertTrue(result.isAnnotationPresent(JavascriptInterface.class));
		assertTrue(jsInterface.getClass().getMethod("getGoodsPriceStatistics", String.class, String.class).isAnnotationPresent(JavascriptInterface.class));
		// Keeps only the lowercase word inside the order_result element: a page containing
		// id="order_result">fail< becomes "fail". The (?s) flag lets .* cross line breaks; if the
		// element is absent, the whole page is passed on unchanged.
		result.invoke(jsInterface, html.replaceAll("(?s).*id=\"order_result\">([a-z]+)<.*", "$1"));
		// The test waits for the pay-click layout before clicking it. The click must finish the
		// activity, and callers read the screen it started with nextStarted.
		idleUntil(() -> payment.payClickLayout.getVisibility() == View.VISIBLE);
		click(payment, R.id.ap_fl_payclick);
		assertTrue(payment.isFinishing());
		return payment;
	}

	/** The message of the dialog that a refused request shows; the dialog is then cancelled. */
	private static String refusal() throws Exception {
		idleUntil(OrderTestBase::messageShown);
		// Read after the wait, so it is the dialog the refused request opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancelling first means the next refusal's messageShown wait cannot succeed on this old
		// dialog. The message view is still read afterwards.
		dialog.cancel();
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void couponPointsWalletShippingAndCheckOutToPayment() throws Exception {
		signInWithAddress("buy@mail.test");
		// Two of goods 1201 in size 502.
		addToCart("1201", "502", 2);
		final PlaceOrderActivity screen = open();
		assertEquals("Joe Doe", text(screen, R.id.apo_tv_shipping_addr_name));
		// The server offers two shipping methods, and the first is preselected.
		assertEquals(2, screen.shippingAdapter.getCount());
		assertEquals(0, screen.shippingAdapter.getSelectedPosition());

		// With no payment method chosen, check out only shows a toast and the screen stays.
		click(screen, R.id.apo_bn_check_out);
		assertEquals(screen.getString(R.string.place_order_no_payment_method_prompt), ShadowToast.getTextOfLatestToast());

		// a bad coupon and more points than the member has: the server's reasons
		type(screen, R.id.apo_et_coupon_code, "nope");
		click(screen, R.id.apo_bn_coupon_code_apply);
		// Each refusal() cancels its dialog, so the points attempt below gets a dialog of its own.
		assertEquals(screen.getString(R.string.server_err_code_26), refusal());
		type(screen, R.id.apo_et_point, "999999");
		click(screen, R.id.apo_bn_point_apply);
		assertEquals(screen.getString(R.string.server_err_code_27), refusal());

		// The code is typed in lowercase, and the server stores it as SAVE10, as the next
		// assertion shows.
		type(screen, R.id.apo_et_coupon_code, "save10");
		click(screen, R.id.apo_bn_coupon_code_apply);
		idleUntil(() -> screen.findViewById(R.id.apo_tv_amount_coupon_price).getVisibility() == View.VISIBLE);
		JsonObject promotion = check().getAsJsonObject("cart").getAsJsonObject("promotion");
		assertEquals("SAVE10", promotion.getAsJsonObject("coupon").get("coupon").getAsString());
		// The coupon line on screen must contain the coupon_money the server computed.
		assertTrue(text(screen, R.id.apo_tv_amount_coupon_price).contains(promotion.getAsJsonObject("coupon").get("coupon_money").getAsString()));

		type(screen, R.id.apo_et_point, "100");
		click(screen, R.id.apo_bn_point_apply);
		idleUntil(() -> screen.findViewById(R.id.apo_tv_amount_point_price).getVisibility() == View.VISIBLE);
		assertEquals("100", check().getAsJsonObject("cart").getAsJsonObject("promotion").getAsJsonObject("point").get("point_use").getAsString());

		// Turns on the wallet. The server then reports use_wallet as "1".
		click(screen, R.id.apo_ll_wallet_balance_click);
		idleUntil(() -> screen.isWalletUsed());
		assertEquals("1", check().get("use_wallet").getAsString());

		// Picks shipping position 1. The total shown must equal the total_last entry keyed "2",
		// formatted through my_orders_total_price, and the posted body then starts with
		// shipping_method=2.
		shadowOf((ListView) screen.findViewById(R.id.apo_dmlv_shipping_method)).performItemClick(1);
		assertEquals(screen.getString(R.string.my_orders_total_price, check().getAsJsonObject("total_last").get("2").getAsString()),
				text(screen, R.id.apo_tv_total_price));
		shadowOf((ListView) screen.findViewById(R.id.apo_dmlv_payment_method)).performItemClick(1);
		click(screen, R.id.apo_bn_check_out);
		assertTrue(screen.isFinishing());
		// Check out finishes the screen and hands the form body to the payment screen in the
		// postData extra, with the OrderFlow extra set to PLACEORDER2PAY.
		Intent toPay = nextStarted(screen);
		assertEquals("PLACEORDER2PAY", toPay.getStringExtra(AppConfig.OrderFlow.class.getSimpleName()));
		String body = new String(toPay.getByteArrayExtra("postData"), "UTF-8");
		assertTrue(body, body.startsWith("shipping_method=2&payment_method=") && body.contains("&billing_method=0&billing_address="));

		// Unpaid: the page reports "fail" and the user is taken to the order's confirmation.
		PaymentActivity payment = pay(toPay, AppConfig.API_URL + "model=order&action=mobile_generate_orders", body.getBytes("UTF-8"));
		// Read only after pay(), because the order exists once the form body has been posted to
		// mobile_generate_orders.
		String billno = api("model=order&action=get_latest_order", token).getAsJsonObject("info").get("billno").getAsString();
		Intent confirm = nextStarted(payment);
		assertEquals(OrderConfirmationActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals(billno, confirm.getStringExtra("billNO"));
		// Placing the order has emptied the cart.
		assertEquals(0, cart().get("num").getAsInt());

		// Paid (the test marks it): back to the cart.
		server.markPaid(billno);
		// Copies the first intent and adds billNO and paymentMethodID. The order-again page is
		// loaded with GET, so body is null.
		Intent again = new Intent(toPay).putExtra("billNO", billno).putExtra("paymentMethodID", "2");
		payment = pay(again, AppConfig.API_URL + "model=order&action=mobile_generate_order_again&billno=" + billno + "&payment_method=2", null);
		assertEquals(ShoppingCartActivity.class.getName(), nextStarted(payment).getComponent().getClassName());
	}

	/** Hands the result that the started screen set back to the place-order screen. */
	private static void returnTo(PlaceOrderActivity screen, ShadowActivity.IntentForResult started, Activity from) {
		// Delivers the result code and intent that the started activity set, matched to the
		// original request through started.intent.
		shadowOf(screen).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void addPickAndBillingAddressesAndSignInAgain() throws Exception {
		// Signs in without adding an address, so the screen shows the add-address layout.
		token = signIn("addr@mail.test", "secret1").token;
		addToCart("1201", "502", 1);
		final PlaceOrderActivity screen = open();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.apo_ll_add_addr_layout).getVisibility());
		click(screen, R.id.apo_ll_add_addr);
		ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("Add_address", add.intent.getStringExtra("Address_Detail"));
		// The two addresses go in through the API, not through the form. After result code 5 the
		// screen reloads and shows the first one, Ann Lee.
		api("model=account&action=insert_address&fname=Ann&lname=Lee&sex=Ms&country=44&state=Kent&city=London&address=1%20High%20Street"
				+ "&tel=123456&postcode=SW1", token);
		api("model=account&action=insert_address&fname=Bob&lname=Lee&sex=Mr&country=44&state=Yorkshire&city=York&address=2%20Low%20Street"
				+ "&tel=654321&postcode=YO1", token);
		shadowOf(screen).receiveResult(add.intent, 5, null);
		idleUntil(() -> text(screen, R.id.apo_tv_shipping_addr_name).equals("Ann Lee"));

		click(screen, R.id.apo_ll_shipping_addr_layout);
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		final MyAddressActivity addresses = start(MyAddressActivity.class, pick.intent);
		final ListView list = (ListView) addresses.findViewById(R.id.ama_mlv_address);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Row 1 is Bob Lee. The left button closes the list, and the picked address is then both
		// shown on screen and stored on the server.
		shadowOf(list).performItemClick(1);
		click(addresses, R.id.wab_bn_left);
		returnTo(screen, pick, addresses);
		idleUntil(() -> text(screen, R.id.apo_tv_shipping_addr_name).equals("Bob Lee"));
		assertEquals("Bob", check().getAsJsonObject("address").get("fname").getAsString());

		click(screen, R.id.apo_ll_billing_addr_layout);
		ShadowActivity.IntentForResult billing = shadowOf(screen).getNextStartedActivityForResult();
		// The billing address is edited to Leeds and saved with the right button. Only the billing
		// line changes; the shipping name stays Bob Lee.
		AddressDetailActivity edit = start(AddressDetailActivity.class, billing.intent);
		type(edit, R.id.aad_et_city, "Leeds");
		click(edit, R.id.wab_bn_right);
		returnTo(screen, billing, edit);
		assertTrue(text(screen, R.id.apo_tv_billing_addr_addr).contains("Leeds"));
		assertEquals("Bob Lee", text(screen, R.id.apo_tv_shipping_addr_name));

		// Signed out meanwhile: check out goes to login, and the screen stays for the member.
		shadowOf((ListView) screen.findViewById(R.id.apo_dmlv_payment_method)).performItemClick(0);
		// The user is kept aside so it can be restored. With no user, check out starts
		// LoginActivity for result with request code 1024.
		TextBundle member = MyApp.getInstance().getUserInfo();
		MyApp.getInstance().setUser(null);
		click(screen, R.id.apo_bn_check_out);
		ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1024, login.requestCode);
		MyApp.getInstance().setUser(member);
		// After the login result the payment selection is cleared to -1, and the screen does not
		// finish.
		shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null);
		idleUntil(() -> screen.paymentAdapter.getSelectedIndex() == -1);
		assertFalse(screen.isFinishing());
	}

	@Test
	public void checkErrorsLostSessionSoldOutAndNoNetwork() throws Exception {
		signInWithAddress("err@mail.test");
		addToCart("1201", "502", 1);
		// A lost session (code 1): the dialog's button goes to login.
		CommonHeaders.token = "stale";
		// Here open() returns on the dialog, because the stale header token is refused.
		PlaceOrderActivity screen = open();
		confirmWhenShown();
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// Sold out meanwhile (501): the screen leaves and tells the cart that the order changed.
		CommonHeaders.token = token;
		// Saved because otherMember() replaces token with the second member's.
		String mine = token;
		otherMember("err2@mail.test");
		// The second member's large cart is turned into an order, so the first member's cart no
		// longer fits the stock; mine is then restored for later API calls.
		addToCart("1201", "502", 99);
		placeOrder("1201", "502");
		token = mine;
		screen = open();
		confirmWhenShown();
		assertTrue(screen.isFinishing());
		// Result code 1 is what the screen sets before finishing.
		assertEquals(1, shadowOf(screen).getResultCode());

		// No network: nothing is asked and the dialog leaves the screen.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// Started directly, with no active network info set on the connectivity shadow.
		screen = start(PlaceOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class));
		confirmWhenShown();
		assertTrue(screen.isFinishing());
	}
}
