package com.briteza.module.module_my_account.order_manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Seeds carts and orders on the stand-in server through its API, and loads pages as the app's
 * WebView would.
 */
public abstract class OrderTestBase extends StandInServerTestBase {
	/**
	 * Sent with every api call and page load; otherMember replaces it with another member's token.
	 */
	protected String token;
	/** The address of the last page loaded, after its redirects. */
	protected String lastUrl;

	/**
	 * The order helpers need an address, so signing in adds one right away.
	 */
	protected void signInWithAddress(String email) throws Exception {
		token = signIn(email, "secret1").token;
		addAddress();
	}

	/** Registers another member on the server only (the app stays signed in); token becomes theirs. */
	protected void otherMember(String email) throws Exception {
		// The registration goes out with no token; the new member's token is then read from the
		// answer.
		token = api("model=login_register_ajax&action=mobile_register&email=" + email + "&password=secret1", null)
				.getAsJsonObject("info").get("token").getAsString();
		addAddress();
	}

	private void addAddress() throws Exception {
		// placeOrder takes the first address in the list, which after a single call is this one.
		api("model=account&action=insert_address&fname=Joe&lname=Doe&sex=Mr&country=44&city=London"
				+ "&address=1%20High%20Street&tel=123456&postcode=SW1", token);
	}

	protected JsonObject addToCart(String goodsId, String sizeId, int quantity) throws Exception {
		return api("model=cart&action=view&type=cart_goods_add&goods_id=" + goodsId + "&attr_size=" + sizeId
				+ "&quantity=" + quantity, token).getAsJsonObject("info");
	}

	protected JsonObject cart() throws Exception {
		return api("model=cart&action=view", token).getAsJsonObject("info");
	}

	/** Loads a page as the WebView does (GET, or POST when body is given) and returns its HTML. */
	protected String page(String url, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// The page knows the member only through this header and the HTTP_TOKEN field that
		// placeOrder also posts.
		c.setRequestProperty("token", token);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
		}
		InputStream in = c.getInputStream();
		// The "\\A" delimiter makes next() return the whole stream as one token; an empty body
		// throws NoSuchElementException.
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// getURL is read after the response, so it holds the address reached after any followed
		// redirects; pay() hands it to onPageStarted.
		lastUrl = c.getURL().toString();
		return html;
	}

	/** Turns the member's cart into an unpaid order through the web checkout; returns its billno. */
	protected String placeOrder(String goodsId, String sizeId) throws Exception {
		addToCart(goodsId, sizeId, 1);
		String addressId = api("model=account&action=address_list", token).getAsJsonObject("info")
				.getAsJsonArray("item_cates").get(0).getAsJsonObject().get("address_id").getAsString();
		// The checkout page answers with HTML, so the billno is read back from the latest order
		// afterwards.
		page(server.baseUrl() + "/index.php?model=order&action=mobile_generate_orders", ("shipping_method=1&payment_method=1"
				+ "&billing_method=1&shipping_address_id=" + addressId + "&HTTP_TOKEN=" + token).getBytes("UTF-8"));
		return api("model=order&action=get_latest_order", token).getAsJsonObject("info").get("billno").getAsString();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The row view the list's adapter makes for position (header views not counted). */
	protected static View row(ListView list, int position) {
		// With header views, the list's adapter counts them in its positions; row 0 is the first
		// item after the headers.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** A message dialog (MyDialog, with its confirm button) is showing. */
	protected static boolean messageShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The confirm button tells a message dialog apart from other dialogs, such as the photo
		// chooser.
		return d != null && d.isShowing() && d.findViewById(R.id.confirm_btn) != null;
	}

	/** Waits for the message dialog that the screen shows once the server answered; clicks its button. */
	protected static void confirmWhenShown() throws Exception {
		idleUntil(OrderTestBase::messageShown);
		confirmDialog();
	}

	protected static Intent nextStarted(Activity from) {
		// Each call takes the next started activity off the queue, so a second call returns the
		// one after it.
		return shadowOf(from).getNextStartedActivity();
	}
}
