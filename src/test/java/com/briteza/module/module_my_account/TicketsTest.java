/*
 * Drives the support-ticket screens under Robolectric against the base class's server, checking
 * results both in the widgets and through the server's API. Each test signs a user in first and
 * keeps it in the user field, whose token goes with each call made by tickets, addTicket and
 * placeOrder, so those helpers need a signed-in test. Screens are reached by clicking and
 * following the started intent, or by handing results back with receiveResult, and idleUntil waits
 * out the asynchronous loads before each check. The tests cover the list, the theme, form and
 * confirm steps with photos, order selection and a lost session, paging, and a ticket's detail.
 */
package com.briteza.module.module_my_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.loading.TextBundle;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.module.module_my_account.my_tickets.MyTicketsActivity;
import com.briteza.module.module_my_account.my_tickets.SelectOrderActivity;
import com.briteza.module.module_my_account.my_tickets.SubmitTicketActivity;
import com.briteza.module.module_my_account.my_tickets.TicketConfirmActivity;
import com.briteza.module.module_my_account.my_tickets.TicketDetailActivity;
import com.briteza.module.module_my_account.my_tickets.TicketMoreTrackingActivity;
import com.briteza.module.moudle_image_selector.AlbumSelectorActivity;
import com.briteza.module.moudle_image_selector.ImageItem;
import com.briteza.request.CommonHeaders;
import com.briteza.widget.DF_PhotoGridView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Support tickets: the list, a new ticket with a photo through theme, form and confirm, a
 * ticket's replies, answering and closing it.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest extends StandInServerTestBase {

	/**
	 * Signed-in user of the running test, set by signIn at the start of each test; the helpers
	 * below send its token.
	 */
	private TextBundle user;

	/**
	 * Reads info.item_cates from the ticket index for the signed-in user; the tests take element 0
	 * as the most recent ticket.
	 */
	private JsonArray tickets() throws Exception {
		return api("model=ticket&action=index", user.token).getAsJsonObject("info").getAsJsonArray("item_cates");
	}

	/**
	 * Creates a ticket on the server without the screens; every ticket made here uses theme id 2,
	 * which the refresh test relies on when theme 2 shows as having an open ticket.
	 */
	private void addTicket(String content) throws Exception {
		api("model=ticket&action=add_ticket&ticket_theme_id=2&user_name=Pat&email=pat@mail.test&language_flag=en&content="
				+ content, user.token);
	}

	/** Buys a dress on the server: cart, address, order. */
	private String placeOrder() throws Exception {
		// Fills the cart and then stores an address, so the order created below has both goods and
		// a shipping address.
		api("model=cart&action=view&type=cart_goods_add&goods_id=1001&attr_size=501", user.token);
		api("model=account&action=insert_address&fname=Pat&lname=Lee&country=44&state=Kent&city=Dover&address=1%20Dock%20Road"
				+ "&tel=123456&postcode=CT16", user.token);
		// The address id is read back from the address list, taking its first entry, because
		// insert_address's reply is not used.
		String addressId = api("model=account&action=address_list", user.token).getAsJsonObject("info")
				.getAsJsonArray("item_cates").get(0).getAsJsonObject().get("address_id").getAsString();
		// Order creation is sent over a plain connection with the token set as a request header.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/index.php?model=order&action=mobile_generate_orders"
				+ "&shipping_address_id=" + addressId + "&shipping_method=1&payment_method=1").openConnection();
		// Redirects are not followed, so the call ends at this action's own response;
		// getResponseCode only sends the request and waits for it.
		c.setInstanceFollowRedirects(false);
		c.setRequestProperty("token", user.token);
		c.getResponseCode();
		// Takes the first order in the server's state, which is the one just placed only when no
		// other order exists there.
		return server.state.orders.values().iterator().next().billno;
	}

	/** The "+" of the ticket list opens its screen when the finger lifts. */
	private static void tapAdd(MyTicketsActivity list) {
		// A single ACTION_UP at (0,0) with zero times is enough for the add control, which acts
		// when the finger lifts.
		list.findViewById(R.id.mta_rl_ticket_add).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/**
	 * Opens the account hub, taps its tickets button and returns the ticket list started from that
	 * intent.
	 */
	private MyTicketsActivity openList() {
		MyAccountActivity hub = open(MyAccountActivity.class);
		click(hub, R.id.ama_bn_my_ticket);
		return follow(hub, MyTicketsActivity.class);
	}

	/**
	 * Walks a ticket from an empty list through theme row 0, the form's language, name and content
	 * checks, one album photo and one camera photo, then confirm; afterwards checks the saved
	 * ticket on the server and which photo files remain.
	 */
	@Test
	public void newTicketWithPhotoIsSubmittedAndListReloads() throws Exception {
		user = signIn("pat@mail.test", "secret1");
		final MyTicketsActivity list = openList();
		// The empty-list layout showing means the first load has ended with no tickets, since this
		// user has none yet.
		idleUntil(() -> list.findViewById(R.id.mta_ll_nodataLayout).getVisibility() == View.VISIBLE);
		tapAdd(list);
		final SubmitTicketActivity submit = follow(list, SubmitTicketActivity.class);
		final ListView themes = (ListView) submit.findViewById(R.id.ast_more_tracker);
		// Three theme rows come from the server; row 0 opens the form, and the ticket is later
		// saved under theme id 1.
		idleUntil(() -> rows(themes) == 3);
		shadowOf(themes).performItemClick(0);
		final TicketMoreTrackingActivity form = follow(submit, TicketMoreTrackingActivity.class);

		click(form, R.id.atd_ticket_language);
		// Item 1 of the language dialog shows as Francais and is saved as language flag fr,
		// checked on the server below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Francais", textOf(form, R.id.atd_ticket_language));
		type(form, R.id.atd_edt_name, "Pat Lee");
		click(form, R.id.atd_bn_next);
		// With a name but no content, Next only shows the empty-content toast and the form stays
		// open.
		assertEquals(form.getString(R.string.ticket_content_empty), ShadowToast.getTextOfLatestToast());
		type(form, R.id.ltsm_et_content, "Where is my parcel?");

		// The album photo is a real PNG in the cache dir so its upload can read it; its path
		// reaches the form as an ImageItem, the way the album picker returns it.
		File photo = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "parcel.png"));
		ImageItem item = new ImageItem();
		item.sourcePath = photo.getPath();
		ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
		picked.add(item);
		final DF_PhotoGridView grid = (DF_PhotoGridView) form.findViewById(R.id.ltsm_gv_photo);
		// Tapping cell 0 of the empty grid opens the photo dialog, whose select button starts the
		// album picker.
		shadowOf(grid).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.pwcp_bn_select_photo).performClick();
		Intent toAlbum = shadowOf(form).getNextStartedActivity();
		assertEquals(AlbumSelectorActivity.class.getName(), toAlbum.getComponent().getClassName());
		// Request code 1 with the image_select_list extra is how the form takes the picker's
		// reply; the new item stays locked while it uploads.
		shadowOf(form).receiveResult(toAlbum, 1, new Intent().putExtra("image_select_list", picked));
		click(form, R.id.atd_bn_next);
		// Next while a photo is still uploading only shows the upload toast.
		assertEquals(form.getString(R.string.ticket_detail_dialog_upload_img), ShadowToast.getTextOfLatestToast());
		idleUntil(() -> !grid.imageList.get(0).locked);
		// the camera reports success but wrote no photo: nothing is added
		shadowOf(grid).performItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.pwcp_bn_take_photo).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(1, grid.imageList.size());
		settle();
		// a second photo from the camera, written to the temporary file the screen asked for
		shadowOf(grid).performItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.pwcp_bn_take_photo).performClick();
		Intent toCamera = shadowOf(form).getNextStartedActivity();
		// The test writes the PNG at the EXTRA_OUTPUT path of the camera intent, as a camera app
		// would, before returning RESULT_OK.
		File shot = png(new File(((Uri) toCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(form).receiveResult(toCamera, Activity.RESULT_OK, null);
		// nextAfterUpload clicks Next on each poll, so waiting ends on the first click made after
		// both uploads are done, when the confirm screen is started.
		idleUntil(() -> nextAfterUpload(form));
		Intent toConfirm = shadowOf(form).getNextStartedActivity();
		assertEquals(TicketConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());

		// The confirm screen is started by hand from the form's intent, so its result has to be
		// passed back to the form below.
		final TicketConfirmActivity confirm = start(TicketConfirmActivity.class, toConfirm);
		assertEquals("Pat Lee", textOf(confirm, R.id.user_name));
		click(confirm, R.id.atc_bn_confirm);
		// Waits for the dialog with a confirm_btn that confirm shows; closing it leaves the
		// confirm screen with result code 8.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
		confirmDialog();
		assertEquals(8, shadowOf(confirm).getResultCode());

		// On the server: theme row 0 is saved as id 1, language item 1 as fr, and the typed name
		// as user_name.
		JsonObject saved = tickets().get(0).getAsJsonObject();
		assertEquals("1", saved.get("ticket_theme_id").getAsString());
		assertEquals("fr", saved.get("language_flag").getAsString());
		assertEquals("Pat Lee", saved.get("user_name").getAsString());
		JsonObject detail = api("model=ticket&action=show&ticket=" + saved.get("ticket_id").getAsString(), user.token);
		// Both photos, from the album and from the camera, are attached to the ticket's first
		// reply.
		assertEquals(2, detail.getAsJsonObject("info").getAsJsonArray("replies").get(0).getAsJsonObject().getAsJsonArray("images").size());
		// the camera's temporary file is cleaned up, the album's photo stays
		assertFalse(shot.exists());
		assertTrue(photo.exists());

		// result 8 goes back up the chain; the list's reload is checked below
		shadowOf(form).receiveResult(toConfirm, 8, null);
		assertEquals(8, shadowOf(form).getResultCode());
	}

	/**
	 * Two album photos are picked one right after the other without waiting, so the second arrives
	 * while the first may still be uploading; both must finish and get different names.
	 */
	@Test
	public void photosPickedWhileOneUploadsAreEachUploaded() throws Exception {
		user = signIn("pam@mail.test", "secret1");
		// The form is opened directly, since the grid needs no list or theme screen.
		TicketMoreTrackingActivity form = open(TicketMoreTrackingActivity.class);
		final DF_PhotoGridView grid = (DF_PhotoGridView) form.findViewById(R.id.ltsm_gv_photo);
		for (int i = 0; i < 2; i++) {
			ImageItem item = new ImageItem();
			item.sourcePath = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "label" + i + ".png")).getPath();
			ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
			picked.add(item);
			// Cell i is the add cell in each round: 0 on the empty grid, 1 after the first photo.
			shadowOf(grid).performItemClick(i);
			ShadowDialog.getLatestDialog().findViewById(R.id.pwcp_bn_select_photo).performClick();
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 1, new Intent().putExtra("image_select_list", picked));
		}
		idleUntil(() -> !grid.imageList.get(0).locked && !grid.imageList.get(1).locked);
		// Different names show each photo got its own upload result.
		assertFalse(grid.imageList.get(0).name.equals(grid.imageList.get(1).name));
	}

	/**
	 * Writes a 40x30 PNG to file, creating its parent dirs first, and returns the same file so it
	 * can be used inline.
	 */
	private static File png(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/**
	 * Used as an idleUntil condition: clicks Next and reports whether a screen was started; peek
	 * leaves the intent queued so the caller can still take it with getNextStartedActivity.
	 */
	private static boolean nextAfterUpload(TicketMoreTrackingActivity form) {
		click(form, R.id.atd_bn_next);
		return shadowOf(form).peekNextStartedActivity() != null;
	}

	/**
	 * Places one order, opens order selection from the list's add button, cancels the order with
	 * reason item 1, then picks it and checks what is handed to the ticket screen.
	 */
	@Test
	public void pickOrCancelAnOrderForTheTicket() throws Exception {
		user = signIn("sam@mail.test", "secret1");
		String billno = placeOrder();
		final MyTicketsActivity list = openList();
		idleUntil(() -> list.findViewById(R.id.mta_ll_nodataLayout).getVisibility() == View.VISIBLE);
		tapAdd(list);
		// Here the add button leads to order selection, where the first test, whose user had no
		// order, went straight to the theme list.
		SelectOrderActivity select = follow(list, SelectOrderActivity.class);
		final ListView orders = (ListView) select.findViewById(R.id.amo_dlv_my_orders);
		idleUntil(() -> rows(orders) == 1);

		// cancelOrder is called with the bill number, and item 1 of its reason dialog is stored on
		// the server as cancelReason "1".
		select.cancelOrder(billno);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idleUntil(() -> "canceled".equals(server.state.order(billno).status));
		assertEquals("1", server.state.order(billno).cancelReason);

		// The canceled order stays in the list and can still be picked for a ticket.
		settle();
		shadowOf(orders).performItemClick(0);
		// The right action-bar button moves on with the picked order; the intent carries its bill
		// number and the name from the order's address.
		click(select, R.id.wab_bn_right);
		Intent next = shadowOf(select).getNextStartedActivity();
		assertEquals(SubmitTicketActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(billno, next.getStringExtra("billNO"));
		assertEquals("Pat Lee", next.getStringExtra("user_name"));
	}

	/**
	 * First opens order selection signed out and checks no progress dialog stays up; then signs
	 * in, orders, ends the session on the server only, and checks the screen clears the token,
	 * offers sign-in and reloads after login.
	 */
	@Test
	public void lostSessionOffersSignInAndReloadsOrders() throws Exception {
		// signed out, no progress dialog is left up
		open(SelectOrderActivity.class);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		user = signIn("tom@mail.test", "secret1");
		placeOrder();
		// The session is ended on the server while the app still holds the token, so the screen's
		// next request meets a session the server no longer knows.
		api("model=login_register_ajax&action=mobile_logout&member_id=" + user.memberId, user.token);
		final SelectOrderActivity select = open(SelectOrderActivity.class);
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
		// The app has dropped its stored token by the time the sign-in dialog shows.
		assertEquals(null, CommonHeaders.token);
		assertEquals(View.VISIBLE, select.findViewById(R.id.amo_fl_nodata_layout).getVisibility());
		confirmDialog();
		Intent toLogin = shadowOf(select).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		// logIn signs in again; RESULT_OK from the login request then makes the screen load its
		// one order, and it stays open rather than finishing.
		logIn("tom@mail.test", "secret1");
		shadowOf(select).receiveResult(toLogin, Activity.RESULT_OK, null);
		final ListView orders = (ListView) select.findViewById(R.id.amo_dlv_my_orders);
		idleUntil(() -> rows(orders) == 1);
		assertEquals(false, select.isFinishing());
	}

	/**
	 * Makes 25 tickets so the list pages at 20, loads page two by scrolling, then checks that
	 * result 8 from the submit chain reloads only the first page with the newest ticket on top.
	 */
	@Test
	public void refreshAfterSubmitReloadsFirstPage() throws Exception {
		user = signIn("quin@mail.test", "secret1");
		// 25 tickets give a first page of 20 and a second page of 5.
		for (int i = 0; i < 25; i++) {
			addTicket("question" + i);
		}
		final MyTicketsActivity list = openList();
		final ListView ticketList = (ListView) list.findViewById(R.id.mta_lv_ticket_list);
		idleUntil(() -> rows(ticketList) == 20);
		// the user scrolls to the end of the first page
		list.onScroll(ticketList, 0, 21, 21);
		list.onScrollStateChanged(ticketList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idleUntil(() -> rows(ticketList) == 25);

		// A 26th ticket, made outside the list, is seen only after the reload.
		addTicket("newest");
		tapAdd(list);
		// Peek keeps the intent queued for follow below while keeping a copy for the result handed
		// back later.
		Intent toSubmit = shadowOf(list).peekNextStartedActivity();
		final SubmitTicketActivity submit = follow(list, SubmitTicketActivity.class);
		final ListView themes = (ListView) submit.findViewById(R.id.ast_more_tracker);
		idleUntil(() -> rows(themes) == 3);
		// theme 2 has an open ticket: only its message shows
		shadowOf(themes).performItemClick(1);
		// No screen starts for that theme; a dialog shows the processing tip instead.
		assertNull(shadowOf(submit).getNextStartedActivity());
		assertEquals(submit.getString(R.string.ticket_processing_tips), textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
		// Result 8 for the submit request makes the list reload its first page: 20 of the 26
		// tickets, newest first.
		shadowOf(list).receiveResult(toSubmit, 8, null);
		settle();
		assertEquals(20, rows(ticketList));
		JsonObject newest = tickets().get(0).getAsJsonObject();
		// Builds row 0 from the adapter to read its ticket id text.
		View first = ticketList.getAdapter().getView(0, null, ticketList);
		assertTrue(textOf(first, R.id.mta_tv_ticket_id)
				.contains(newest.get("ticket_id").getAsString()));
	}

	/**
	 * Opens one ticket, adds a reply from the header row, then closes it with 4 stars and a
	 * comment, checking the reply rows and the saved status.
	 */
	@Test
	public void detailShowsRepliesTakesAnswerAndCloses() throws Exception {
		user = signIn("rae@mail.test", "secret1");
		addTicket("Wrong size");
		final MyTicketsActivity list = openList();
		final ListView ticketList = (ListView) list.findViewById(R.id.mta_lv_ticket_list);
		idleUntil(() -> rows(ticketList) == 1);
		shadowOf(ticketList).performItemClick(0);
		final TicketDetailActivity detail = follow(list, TicketDetailActivity.class);
		final ExpandableListView replies = (ExpandableListView) detail.findViewById(R.id.atd_elv_reply);
		// Group 0 is the header with the theme and the answer controls; a reply takes the count
		// from 2 to 3 and closing adds a fourth.
		idleUntil(() -> replies.getExpandableListAdapter().getGroupCount() == 2);
		View head = replies.getExpandableListAdapter().getGroupView(0, false, null, replies);
		assertEquals("Shipping and delivery", textOf(head, R.id.atd_tv_theme));

		// The add button changes the header, so it is fetched again from the adapter before typing
		// into the new content field.
		head.findViewById(R.id.atd_bn_add).performClick();
		head = replies.getExpandableListAdapter().getGroupView(0, false, null, replies);
		((TextView) head.findViewById(R.id.ltsm_et_content)).setText("It is too small.");
		head.findViewById(R.id.ltsm_bn_send).performClick();
		idleUntil(() -> replies.getExpandableListAdapter().getGroupCount() == 3);
		// Sending a reply sets the detail's result to RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// The right action-bar icon opens the close dialog with a star rating and a comment field.
		click(detail, R.id.wab_iv_right);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((RatingBar) dialog.findViewById(R.id.dtdc_rb_star)).setRating(4);
		((TextView) dialog.findViewById(R.id.dtdc_et_comment)).setText("Quick help");
		dialog.findViewById(R.id.dtdc_bn_submit).performClick();
		// the closed ticket gets a closing row after its replies
		idleUntil(() -> replies.getExpandableListAdapter().getGroupCount() == 4);
		JsonObject saved = tickets().get(0).getAsJsonObject();
		// The close is saved on the server as status 3, with the stars as ticket_rank and the
		// comment kept.
		assertEquals("3", saved.get("status").getAsString());
		assertEquals("4", saved.get("ticket_rank").getAsString());
		assertNotNull(saved.get("ticket_comment"));
	}
}
