/*
 * Tests the settings menu fragment and the screens it opens: currency, feedback, contact us and
 * return policy. The menu is hosted in a plain FragmentActivity by host(), and its rows are
 * checked by the screens they start. The request cache, the saved currency and CommonHeaders are
 * app-wide or static state, so fillCache seeds the cache before the menu reads it and
 * resetCurrency puts the currency back after each test. Sent messages are read from the server's
 * state.
 */
package com.briteza.module.module_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Cache;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.upgrade.Upgrade_Dao;
import com.briteza.module.DownUpdateActivity;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.module.module_profile.ProfileSettingActivity;
import com.briteza.prefs.CurrencyPrefs;
import com.briteza.request.CommonHeaders;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.FileUtil;
import com.briteza.util.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/**
 * The settings menu and the screens it opens: currency, feedback, return policy; and contact us.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends StandInServerTestBase {

	/** Puts 4 KB into the request cache, whose size the settings show. */
	public static File fillCache() throws Exception {
		// written as a Volley entry, so the request queue's own cache scan keeps it
		Cache.Entry entry = new Cache.Entry();
		// A 4096-byte body stored under the key "entry"; the menu shows the size of the volley
		// folder this returns.
		entry.data = new byte[4096];
		// Put goes through the request queue's own disk cache, which keeps its files in the
		// returned folder.
		VolleyManager.getRequestQueue().getCache().put("entry", entry);
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), "volley");
	}

	/** Shows the fragment in a screen, as the main screen's menu does. */
	public static FragmentActivity host(Fragment fragment) {
		// A bare FragmentActivity, created, started and resumed by setup().
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit at once so the fragment's views exist when this returns.
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	/** The chosen currency stays in a static field; later tests start from the default. */
	@After
	public void resetCurrency() {
		CommonHeaders.currency = "USD";
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the menu with a filled cache and GBP saved, checks what it shows, the update dialog
	 * and each row's screen, then clears the cache.
	 */
	@Test
	public void settingsMenuShowsTheStateAndOpensItsEntries() throws Exception {
		File cache = fillCache();
		CurrencyPrefs.setCurrencyTitle(RuntimeEnvironment.getApplication(), "GBP");
		final FragmentActivity host = host(new SettingMenuFragment());
		final View menu = host.findViewById(R.id.fsm_rl_currency).getRootView();
		// The new-version mark showing means the server's upgrade check has come back; the other
		// rows are read after that.
		idleUntil(() -> menu.findViewById(R.id.fsm_iv_new_version_tips).getVisibility() == View.VISIBLE);
		assertEquals("GBP", text(menu, R.id.fsm_tv_currency));
		assertEquals(StringUtils.getVersionName(host), text(menu, R.id.fsm_tv_version));
		// The cache text must equal FileUtil's size of the volley folder, and the not-equals check
		// keeps it from being the text for a missing folder.
		assertEquals(FileUtil.getFileSize(cache), text(menu, R.id.fsm_tv_clear_cache));
		assertNotEquals(FileUtil.getFileSize(new File("/nonexistent")), text(menu, R.id.fsm_tv_clear_cache));

		// the newer version: its dialog, and OK opens the download
		click(host, R.id.fsm_rl_version);
		View dialog = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_btn).getRootView();
		// The dialog shows the server's version 9.9.0 in brackets, and OK passes that upgrade
		// record to the download screen.
		assertEquals("(V9.9.0)", text(dialog, R.id.update_version));
		dialog.findViewById(R.id.ok_btn).performClick();
		Intent download = shadowOf(host).getNextStartedActivity();
		assertEquals(DownUpdateActivity.class.getName(), download.getComponent().getClassName());
		assertEquals("9.9.0", ((Upgrade_Dao) download.getSerializableExtra("Upgrade_Dao")).version);

		// Rows and screens are paired by index; each click starts one screen, taken off the queue
		// before the next click.
		int[] rows = { R.id.fsm_rl_currency, R.id.fsm_rl_feedback, R.id.fsm_rl_contact_us, R.id.fsm_rl_return_policy };
		Class<?>[] screens = { CurrencyActivity.class, FeedBackActivity.class, ContactUSActivity.class, ReturnPolicyActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(host, rows[i]);
			assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		}

		// clearing the cache empties the request cache and shows its new size
		click(host, R.id.fsm_rl_clear_cache);
		confirmDialog();
		// Both must hold: the volley folder has no files left and the menu text equals the size
		// now computed for it.
		idleUntil(() -> cache.list().length == 0 && text(menu, R.id.fsm_tv_clear_cache).equals(FileUtil.getFileSize(cache)));
	}

	/**
	 * A profile settings screen is started first as the screen that should pick up the change;
	 * choosing EUR saves it, sends it as a header, and the profile screen shows it after back.
	 */
	@Test
	public void chosenCurrencyIsSavedSentAndReloadsTheListeners() throws Exception {
		final ProfileSettingActivity listener = start(ProfileSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileSettingActivity.class));
		final CurrencyActivity currency = start(CurrencyActivity.class, new Intent(listener, CurrencyActivity.class));
		final ListView list = (ListView) currency.findViewById(R.id.ac_lv_currecy);
		// Three currencies come from the server, with EUR at position 1.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

		// performItemClick is given the row view built by the adapter, so the click handler gets a
		// real row.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("EUR", currency.adapter.getSelectedCode());
		// Every request's header map now carries Currency EUR, which resetCurrency undoes after
		// the test.
		assertEquals("EUR", CommonHeaders.getHeaders().get("Currency"));
		currency.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(currency.isFinishing());
		// The profile screen's label changes to EUR without being restarted.
		idleUntil(() -> "EUR".equals(((TextView) listener.findViewById(R.id.setting_tv_currency)).getText().toString()));
	}

	/**
	 * An empty send shows the prompt toast and sends nothing; with email and message the server
	 * gets one mail whose content starts with the message and includes the email.
	 */
	@Test
	public void feedbackIsRefusedEmptyAndSentWithText() throws Exception {
		final FeedBackActivity feedback = start(FeedBackActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
		click(feedback, R.id.wab_bn_right);
		assertEquals(feedback.getString(R.string.setting_feedback_message_prompt), ShadowToast.getTextOfLatestToast());
		assertTrue(server.state.messages.isEmpty());

		type(feedback, R.id.afb_et_email, "kim@mail.test");
		type(feedback, R.id.afb_et_message, "Love the new look");
		click(feedback, R.id.wab_bn_right);
		// Waits for both the stored message and the right button being enabled again, so the send
		// has fully ended before the dialog is confirmed.
		idleUntil(() -> !server.state.messages.isEmpty() && feedback.actionBar.rightButton.isEnabled());
		Map<String, String> mail = server.state.messages.get(0);
		assertEquals("mail", mail.get("kind"));
		assertTrue(mail.get("content").startsWith("Love the new look"));
		assertTrue(mail.get("content").contains("kim@mail.test"));
		confirmDialog();
		assertTrue(feedback.isFinishing());
	}

	/**
	 * Type item 1 shows the order number field and is sent as email_type 2; a bad email is refused
	 * with a toast and nothing is sent.
	 */
	@Test
	public void contactUsChecksTheFormAndSendsAfterSalesMessages() throws Exception {
		FragmentActivity host = host(new SettingMenuFragment());
		click(host, R.id.fsm_rl_contact_us);
		final ContactUSActivity contact = start(ContactUSActivity.class, shadowOf(host).getNextStartedActivity());
		click(contact, R.id.acu_et_type);
		// Item 1 reveals the order number row, whose text is sent as aft_billno.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, contact.findViewById(R.id.acu_ll_order_no).getVisibility());
		type(contact, R.id.acu_et_name, "Kim");
		type(contact, R.id.acu_et_email, "kim-at-mail");
		type(contact, R.id.acu_et_order_no, "B1001");
		type(contact, R.id.acu_et_message, "Where is my parcel?");
		click(contact, R.id.wab_bn_right);
		// The email check fails with the username-incorrect string as its toast, before anything
		// reaches the server.
		assertEquals(contact.getString(R.string.register_dialog_username_incorrect), ShadowToast.getTextOfLatestToast());
		assertTrue(server.state.messages.isEmpty());

		type(contact, R.id.acu_et_email, "kim@mail.test");
		click(contact, R.id.wab_bn_right);
		idleUntil(() -> !server.state.messages.isEmpty());
		Map<String, String> sent = server.state.messages.get(0);
		assertEquals("2", sent.get("email_type"));
		assertEquals("B1001", sent.get("aft_billno"));
		assertTrue(sent.get("message").startsWith("Where is my parcel?"));
		// The dialog after sending can show later than the stored message, so it is waited for
		// before confirming.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		confirmDialog();
		assertTrue(contact.isFinishing());
	}

	@Test
	public void returnPolicyShowsTheServersPage() {
		// The WebView loads exactly ShopApi's returns URL, and the left button finishes the
		// screen.
		ReturnPolicyActivity policy = start(ReturnPolicyActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReturnPolicyActivity.class));
		assertEquals(ShopApi.getReturnsUrl(), shadowOf((android.webkit.WebView) policy.findViewById(R.id.arp_wv_return_policy)).getLastLoadedUrl());
		click(policy, R.id.wab_bn_left);
		assertTrue(policy.isFinishing());
	}
}
