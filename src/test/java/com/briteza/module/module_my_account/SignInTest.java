/*
 * Exercises sign-in, registration and account changes against the test server. Each test checks
 * the app's session (the MyApp user, CommonHeaders.token and UserPrefs) as well as the server's
 * view through direct API calls. Some tests seed a member over the API and then drive the login
 * screens; others sign in through the base class and go straight to the screen under test. Replies
 * arrive asynchronously, so several waits poll until an expected toast text appears.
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
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.loading.TextBundle;
import com.briteza.module.module_menu_frame.MenuFragment;
import com.briteza.module.module_my_account.account_manager.ChangeAccountActivity;
import com.briteza.module.module_my_account.account_manager.ChangePasswordActivity;
import com.briteza.module.module_my_account.account_manager.ForgetPasswordActivity;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.module.module_my_account.account_manager.RegisterActivity;
import com.briteza.prefs.UserPrefs;
import com.briteza.request.CommonHeaders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Sign in, automatic sign-in, sign out, register, forgotten and changed password, changed e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends StandInServerTestBase {

	/**
	 * Text of the most recent toast shown during the test.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Formats a string resource with the given arguments through the application context, so
	 * expected texts match the screens'.
	 */
	private static String text(int resId, Object... args) {
		return RuntimeEnvironment.getApplication().getString(resId, args);
	}

	/**
	 * True if any broadcast sent so far during the test carried this action, not just the latest
	 * one.
	 */
	private boolean sent(String action) {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	private int loginCode(String email, String password) throws Exception {
		// Returns the server's code for a direct login: the tests expect 0 for valid credentials
		// and 22 for a wrong password.
		return api("model=login_register_ajax&action=mobile_login&email=" + email + "&password=" + password, null)
				.get("code").getAsInt();
	}

	@Test
	public void signInFromHubStoresSessionAndReturnsOk() throws Exception {
		// The member exists only on the server; the app is still signed out.
		api("model=login_register_ajax&action=mobile_register&email=ann@mail.test&password=secret1", null);
		MyAccountActivity hub = open(MyAccountActivity.class);
		click(hub, R.id.ama_bn_login);
		final LoginActivity login = follow(hub, LoginActivity.class);

		type(login, R.id.al_met_email, "ann@mail.test");
		type(login, R.id.al_met_password, "wrong1");
		click(login, R.id.al_bn_sign);
		// A wrong password brings the server error 22 text and leaves the app signed out.
		idleUntil(() -> text(R.string.server_err_code_22).equals(toast()));
		assertTrue(MyApp.getInstance().isLoggedOut());

		type(login, R.id.al_met_password, "secret1");
		click(login, R.id.al_bn_sign);
		idleUntil(login::isFinishing);
		// A successful sign-in puts the token in the request headers, the user in MyApp and the
		// password in prefs, and broadcasts the logon.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		TextBundle user = MyApp.getInstance().getUserInfo();
		assertEquals("ann@mail.test", user.email);
		assertEquals(user.token, CommonHeaders.token);
		assertEquals("secret1", UserPrefs.getPasswordPref(login, "PASSWORD"));
		assertTrue(sent(MyApp.ACTION_LOGON_SUCCESS));

		// Hands the login result to the hub by hand; the hub then loads the profile, whose points
		// include 200, and turns its login button into a sign-out button.
		shadowOf(hub).receiveResult(new Intent(hub, LoginActivity.class), Activity.RESULT_OK, null);
		idleUntil(() -> textOf(hub, R.id.ama_tv_point).contains("200"));
		assertEquals(text(R.string.myaccount_text_name, "ann"), textOf(hub, R.id.ama_tv_name));
		assertEquals(text(R.string.myaccount_button_signout), ((Button) hub.findViewById(R.id.ama_bn_login)).getText().toString());
	}

	@Test
	public void aPasswordWithSymbolsSignsIn() throws Exception {
		// The password is registered URL-encoded so the server stores rose+tea&1; signing in
		// through the screen then succeeds only if the app encodes + and & as well.
		api("model=login_register_ajax&action=mobile_register&email=ivy@mail.test&password=rose%2Btea%261", null);
		final LoginActivity login = open(LoginActivity.class);
		type(login, R.id.al_met_email, "ivy@mail.test");
		type(login, R.id.al_met_password, "rose+tea&1");
		click(login, R.id.al_bn_sign);
		idleUntil(login::isFinishing);
		assertEquals("ivy@mail.test", MyApp.getInstance().getUserInfo().email);
	}

	@Test
	public void openingTheMenuSignsInWithStoredCredentials() throws Exception {
		api("model=login_register_ajax&action=mobile_register&email=bo@mail.test&password=secret1", null);
		// Credentials are stored but there is no session; creating the menu fragment is expected
		// to sign in by itself.
		UserPrefs.setEmail(RuntimeEnvironment.getApplication(), "bo@mail.test");
		UserPrefs.setPassword(RuntimeEnvironment.getApplication(), "secret1");
		openMenu();
		idleUntil(() -> !MyApp.getInstance().isLoggedOut());
		assertEquals("bo@mail.test", MyApp.getInstance().getUserInfo().email);
		assertNotNull(CommonHeaders.token);
		assertTrue(sent(MyApp.ACTION_LOGON_SUCCESS));
	}

	private void openMenu() {
		// Hosts MenuFragment in a bare FragmentActivity, so only the fragment's own startup runs.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MenuFragment()).commit();
	}

	@Test
	public void signOutClearsSessionAndStopsAutoSignIn() throws Exception {
		TextBundle user = signIn("cy@mail.test", "secret1");
		final MyAccountActivity hub = open(MyAccountActivity.class);
		// Lets the hub's profile request finish before signing out.
		settle();
		// A nonzero cart count, so the test can see sign-out reset it to "0".
		MyApp.getInstance().setCartNum("3");
		click(hub, R.id.ama_bn_login);
		// The sign-out button asks for confirmation before acting.
		confirmDialog();
		idleUntil(() -> MyApp.getInstance().isLoggedOut());
		assertNull(CommonHeaders.token);
		// Sign-out clears both the token and the stored password.
		assertEquals("", UserPrefs.getPasswordPref(hub, "PASSWORD"));
		assertEquals("0", MyApp.getInstance().getCartNum());
		assertEquals(text(R.string.myaccount_button_signorregister), ((Button) hub.findViewById(R.id.ama_bn_login)).getText().toString());
		// the server no longer knows the session
		assertEquals(1, api("model=account&action=address_list", user.token).get("code").getAsInt());

		// With the stored password cleared, opening the menu again must not sign in.
		openMenu();
		settle();
		assertTrue(MyApp.getInstance().isLoggedOut());
	}

	@Test
	public void registerRefusesBadInputAndSignsInNewAccount() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.al_bn_register);
		final RegisterActivity register = follow(login, RegisterActivity.class);
		// Waits for the registration prompt loaded from the server, which mentions 10%.
		idleUntil(() -> textOf(register, R.id.ar_tv_prompt).contains("10%"));

		// The e-mail format is checked before the password length; both refusals are read right
		// after the click, without idling.
		type(register, R.id.ar_met_email, "dee-at-mail");
		type(register, R.id.ar_met_password, "secret1");
		type(register, R.id.ar_met_confirm_password, "secret1");
		click(register, R.id.ar_bn_register);
		assertEquals(text(R.string.register_dialog_username_incorrect), toast());
		type(register, R.id.ar_met_email, "dee@mail.test");
		type(register, R.id.ar_met_password, "123");
		type(register, R.id.ar_met_confirm_password, "123");
		click(register, R.id.ar_bn_register);
		assertEquals(text(R.string.register_dialog_password_incorrect), toast());
		type(register, R.id.ar_met_password, "secret1");
		type(register, R.id.ar_met_confirm_password, "secret1");
		click(register, R.id.ar_bn_register);
		idleUntil(register::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertEquals("dee@mail.test", MyApp.getInstance().getUserInfo().email);
		// Registering also signs the app in, and the server accepts the new credentials.
		assertEquals(0, loginCode("dee@mail.test", "secret1"));

		// Given RESULT_OK from registration, the login screen finishes too.
		shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class), Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
		assertTrue(sent(MyApp.ACTION_LOGON_SUCCESS));
	}

	@Test
	public void forgetPasswordRefusesBadEmailAndMailsTheMember() throws Exception {
		api("model=login_register_ajax&action=mobile_register&email=eve@mail.test&password=secret1", null);
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.al_tv_forget_password);
		ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class);

		// "eve" fails the e-mail format on the device, while a well-formed unknown address is
		// refused by the server with error 23.
		type(forget, R.id.afp_met_email, "eve");
		click(forget, R.id.afp_bn_submit);
		assertEquals(text(R.string.register_dialog_username_incorrect), toast());
		type(forget, R.id.afp_met_email, "nobody@mail.test");
		click(forget, R.id.afp_bn_submit);
		idleUntil(() -> text(R.string.server_err_code_23).equals(toast()));

		type(forget, R.id.afp_met_email, "eve@mail.test");
		click(forget, R.id.afp_bn_submit);
		idleUntil(() -> text(R.string.forget_dialog_success).equals(toast()));
		// The server keeps the mails it sends; the latest must be addressed to the member.
		Map<String, String> mail = server.state.messages.get(server.state.messages.size() - 1);
		assertEquals("eve@mail.test", mail.get("to"));
	}

	@Test
	public void changePasswordChecksInputAndKeepsNewPassword() throws Exception {
		signIn("fay@mail.test", "secret1");
		MyAccountActivity hub = open(MyAccountActivity.class);
		click(hub, R.id.ama_bn_change_password);
		final ChangePasswordActivity change = follow(hub, ChangePasswordActivity.class);

		// Each row holds the old, new and confirm passwords and is paired by index with its toast:
		// wrong old password, too-short new one, mismatched confirmation, new equal to old.
		String[][] refused = { { "secret9", "secret2", "secret2" }, { "secret1", "12345", "12345" },
				{ "secret1", "secret2", "secret3" }, { "secret1", "secret1", "secret1" } };
		int[] messages = { R.string.changepassword_dialog_old_incorrect, R.string.register_dialog_password_incorrect,
				R.string.register_dialog_confirm_incorrect, R.string.changepassword_dialog_new_incorrect };
		// The same screen is reused for every case, so each case overwrites all three fields.
		for (int i = 0; i < refused.length; i++) {
			type(change, R.id.acp_met_old_password, refused[i][0]);
			type(change, R.id.acp_met_new_password, refused[i][1]);
			type(change, R.id.acp_met_confirm_password, refused[i][2]);
			click(change, R.id.acp_bn_change_password);
			assertEquals(text(messages[i]), toast());
		}
		type(change, R.id.acp_met_old_password, "secret1");
		type(change, R.id.acp_met_new_password, "secret2");
		type(change, R.id.acp_met_confirm_password, "secret2");
		click(change, R.id.acp_bn_change_password);
		// The success dialog appears only after the server replies, so settle lets the reply
		// arrive before confirming it.
		settle();
		confirmDialog();
		assertTrue(change.isFinishing());
		// The new password replaces the stored one and works on the server, while the old one now
		// fails with 22.
		assertEquals("secret2", UserPrefs.getPasswordPref(change, "PASSWORD"));
		assertEquals(0, loginCode("fay@mail.test", "secret2"));
		assertEquals(22, loginCode("fay@mail.test", "secret1"));
	}

	@Test
	public void changeEmailIsKeptOnServerAndInApp() throws Exception {
		signIn("gus@mail.test", "secret1");
		final ChangeAccountActivity change = open(ChangeAccountActivity.class);
		// A changed e-mail updates the app user, the stored e-mail and the server login, and the
		// session stays open.
		type(change, R.id.aca_met_email, "gus2@mail.test");
		click(change, R.id.aca_bn_change_email);
		idleUntil(change::isFinishing);
		assertEquals("gus2@mail.test", MyApp.getInstance().getUserInfo().email);
		assertEquals("gus2@mail.test", UserPrefs.getEmailPref(change, "EMAIL"));
		assertEquals(0, loginCode("gus2@mail.test", "secret1"));
		assertFalse(MyApp.getInstance().isLoggedOut());
	}
}
