/*
 * Checks MyApp's sign-in and expiry, cart count, cart-service switch and vote count under
 * Robolectric. setUp registers one receiver for five actions that keeps every broadcast it gets.
 * Each test calls a MyApp method, then uses last to fetch the newest intent for the action it
 * expects and check its extras.
 */
package com.briteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.briteza.prefs.CartPrefs;
import com.briteza.util.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MyApp's session and counts, and the broadcasts that the screens' receivers wait for. The
 * receiver here registers the way the tree's receivers do (IntentFilter with the action strings
 * they use) and reads the extras under the keys they read.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAppTest {
	private MyApp app;
	/**
	 * Holds every broadcast a test triggers, in the order it arrived, so that last can pick the
	 * newest one for an action.
	 */
	private final List<Intent> received = new ArrayList<Intent>();

	@Before
	public void setUp() {
		app = MyApp.getInstance();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.briteza.action.logonsuccess");
		filter.addAction("com.briteza.action.logonfailure");
		filter.addAction("com.briteza.action.updatecartnum");
		filter.addAction("com.briteza.action.updatecartservicestatus");
		filter.addAction("com.briteza.action.votesuccess");
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, filter);
	}

	private Intent last(String action) {
		// Broadcasts reach onReceive through the main looper, so idling it first delivers
		// everything sent so far; without it received could still be empty.
		shadowOf(Looper.getMainLooper()).idle();
		Intent found = null;
		// There is no break, so a later match replaces an earlier one: after true then false for
		// the cart service, the false intent is returned; null means the action was never sent.
		for (Intent intent : received) {
			if (action.equals(intent.getAction())) {
				found = intent;
			}
		}
		return found;
	}

	@Test
	public void signInThenSessionExpiry() {
		// A freshly started app has no user yet.
		assertTrue(app.isLoggedOut());

		// AutoLoginManager's success path
		app.setUser(SessionUtil.createUserInfo("tok", "a@b.example", null, "42"));
		app.refreshUserInfo();
		assertFalse(app.isLoggedOut());
		assertEquals("42", app.getUserInfo().memberId);
		assertTrue(last("com.briteza.action.logonsuccess") != null);

		// RequestHelper on server code 1
		app.setUser(null);
		app.setCartNum("0");
		app.notifyLogout();
		assertTrue(app.isLoggedOut());
		assertNull(app.getUserInfo());
		assertTrue(last("com.briteza.action.logonfailure") != null);
	}

	@Test
	public void cartCountReachesBadgesAndReminderService() {
		app.setCartNum("3");
		assertEquals("3", last("com.briteza.action.updatecartnum").getStringExtra("cartNum"));
		assertEquals("3", app.getCartNum());
		// CartNumService reads the count from here
		assertEquals("3", CartPrefs.getCartNumPref(app, "CART_NUM"));
	}

	@Test
	public void cartServiceSwitchAndVoteCount() {
		app.setCartServiceEnabled(true);
		// Each default passed to getBooleanExtra is the opposite of the expected value, so an
		// intent without the extra fails the check too.
		assertTrue(last("com.briteza.action.updatecartservicestatus")
				.getBooleanExtra("updatecartservicerunningstatus", false));
		app.setCartServiceEnabled(false);
		assertFalse(last("com.briteza.action.updatecartservicestatus")
				.getBooleanExtra("updatecartservicerunningstatus", true));

		app.saveVoteNum("17");
		assertEquals("17", last("com.briteza.action.votesuccess").getStringExtra("likeNum"));
	}
}
