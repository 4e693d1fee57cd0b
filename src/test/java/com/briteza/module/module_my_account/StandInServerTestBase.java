package com.briteza.module.module_my_account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.loading.TextBundle;
import com.briteza.request.CommonHeaders;
import com.briteza.standin.StandInServer;
import com.briteza.util.SessionUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in shop server for each test and points the app at it; reads and seeds the
 * server through its own API.
 */
public abstract class StandInServerTestBase {
	protected StandInServer server;

	@Before
	public void startServer() {
		// The header token is static, so one left by an earlier test would sign this one in; every
		// test starts signed out.
		CommonHeaders.token = null;
		// The server must be pointed at before any screen opens, so each test's requests reach its
		// own fresh server.
		server = StandInServer.start().pointApp();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the condition holds (the requests are answered). */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		// At most 500 rounds of 10 ms sleep, about 5 s plus idle time, before the test fails with
		// "timed out".
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The sleep gives background threads time to get their responses and post them to the
			// main looper.
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** Lets the requests in flight come back. */
	protected static void settle() throws Exception {
		// With no condition to wait on, this runs 30 rounds of about 10 ms; callers use it when
		// nothing visible marks the end.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// A last idle runs whatever was posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Calls the server's API as another client would; token may be null. */
	protected JsonObject api(String query, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/index.php?" + query).openConnection();
		if (token != null) {
			c.setRequestProperty("token", token);
		}
		InputStream in = c.getInputStream();
		// The "\A" delimiter makes the whole stream one token; an empty body makes next() throw
		// instead of returning "".
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return JsonParser.parseString(body).getAsJsonObject();
	}

	/** Registers a member on the server and signs the app in. */
	protected TextBundle signIn(String email, String password) throws Exception {
		// The email and password go into the query as they are, so they must need no URL encoding.
		api("model=login_register_ajax&action=mobile_register&email=" + email + "&password=" + password, null);
		return logIn(email, password);
	}

	/** Signs the app in as LoginActivity does: token header, user, prefs. */
	protected TextBundle logIn(String email, String password) throws Exception {
		JsonObject info = api("model=login_register_ajax&action=mobile_login&email=" + email + "&password=" + password, null)
				.getAsJsonObject("info");
		// The header token is set before the user is stored, so requests made on setUser already
		// carry it.
		String token = info.get("token").getAsString();
		CommonHeaders.token = token;
		TextBundle user = SessionUtil.createUserInfo(token, email, null, info.get("member_id").getAsString());
		MyApp.getInstance().setUser(user);
		SessionUtil.saveUserSession(MyApp.getContext(), email, password, null);
		return user;
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the screen with the plain Intent its callers send. */
	protected static <T extends Activity> T open(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected static String textOf(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String textOf(Activity activity, int id) {
		return textOf(activity.getWindow().getDecorView(), id);
	}

	/** Starts the screen that the activity asked for, with the Intent it sent. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
		return start(cls, next);
	}

	/** Types into a MyEditText (its inner field) or an EditText. */
	protected static void type(Activity activity, int id, String text) {
		View v = activity.findViewById(id);
		// A MyEditText wraps its EditText under we_et_input; a plain EditText is used as found.
		EditText field = v instanceof EditText ? (EditText) v : (EditText) v.findViewById(R.id.we_et_input);
		field.setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The list's rows, without its load-more footer; -1 before it has an adapter. */
	protected static int rows(ListView list) {
		// For example, 20 tickets and a footer give a count of 21 and 20 rows; -1 keeps "not
		// loaded" apart from an empty list.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Clicks the confirm button of the latest MyDialog. */
	protected static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
	}
}
