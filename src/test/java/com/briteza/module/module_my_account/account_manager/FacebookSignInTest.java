/*
 * Runs the login screen's Facebook button against a StandInAccount and the test server. With an
 * account set, the app signs in to the shop with that account's e-mail and Facebook id, then
 * finishes with RESULT_OK. With none set, the Facebook session stays closed and the app stays
 * signed out. The After method clears the account, the active session and the app user so that
 * each test starts signed out.
 */
package com.briteza.module.module_my_account.account_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.loading.TextBundle;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.prefs.UserPrefs;
import com.briteza.request.CommonHeaders;
import com.facebook.Session;
import com.facebook.StandInAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Facebook sign-in from the login screen: the stand-in signs in the account that the setting
 * names, then the app signs in to the shop with its e-mail and Facebook id.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest extends StandInServerTestBase {

	@After
	public void signOutFacebook() {
		// JUnit runs this before the base class stops the server.
		StandInAccount.clear();
		Session.setActiveSession(null);
		MyApp.getInstance().setUser(null);
	}

	private LoginActivity open() {
		// Opens the login screen with a plain Intent that has no extras.
		return start(LoginActivity.class, new Intent(MyApp.getContext(), LoginActivity.class));
	}

	@Test
	public void facebookAccountSignsInToTheShop() throws Exception {
		StandInAccount.setUser("100001", "Ann Fox", "ann@example.com");
		final LoginActivity login = open();

		click(login, R.id.al_bn_facebook);
		idleUntil(login::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		TextBundle user = MyApp.getInstance().getUserInfo();
		assertEquals("ann@example.com", user.email);
		assertEquals("100001", user.facebookId);
		assertEquals(user.token, CommonHeaders.token);
		assertEquals("100001", UserPrefs.getFacebookIdPref(login, "FACEBOOK_ID"));
		// The shop now knows the member by that Facebook id.
		String again = api("model=login_register_ajax&action=mobile_facebook_login&email=other@example.com&facebook_id=100001", null)
				.getAsJsonObject("info").get("member_id").getAsString();
		assertEquals(user.memberId, again);
	}

	@Test
	public void refusedFacebookSignInLeavesTheUserSignedOut() throws Exception {
		// No account is set, so the Facebook sign-in is refused.
		LoginActivity login = open();

		click(login, R.id.al_bn_facebook);
		// settle rather than idleUntil, since nothing is expected to change.
		settle();

		assertFalse(Session.getActiveSession().isOpened());
		assertTrue(MyApp.getInstance().isLoggedOut());
		assertFalse(login.isFinishing());
	}
}
