/*
 * Stand-in for the Facebook Android SDK 3.x, which is not served: the sign-in session. Opening it
 * signs in the account that StandInAccount names (no network); with none set, it closes with
 * CLOSED_LOGIN_FAILED. Unlike the SDK, a closed session may be opened again.
 */
package com.facebook;

import android.content.Context;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;
	private GraphUser user;

	/**
	 * The context is ignored; the SDK reads the app id from it.
	 */
	public Session(Context context) {
	}

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	public static synchronized void setActiveSession(Session session) {
		activeSession = session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	/** The signed-in user while the session is open, else null. */
	public GraphUser getUser() {
		return user;
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/**
	 * Signs in the account that StandInAccount names. The user's e-mail is granted only when
	 * "email" is among the read permissions.
	 */
	public void openForRead(List<String> readPermissions) {
		if (!StandInAccount.hasUser()) {
			user = null;
			setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("No account is set for sign-in"));
			return;
		}
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("id", StandInAccount.getUserId());
		fields.put("name", StandInAccount.getUserName());
		if (readPermissions != null && readPermissions.contains("email") && StandInAccount.getUserEmail() != null) {
			fields.put("email", StandInAccount.getUserEmail());
		}
		user = new StandInUser(fields);
		setState(SessionState.OPENED, null);
	}

	public void closeAndClearTokenInformation() {
		user = null;
		setState(SessionState.CLOSED, null);
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		// Callbacks run at once on this thread; the SDK posts them to a handler.
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, exception);
		}
	}

	/** The user's fields as sign-in granted them. */
	private static class StandInUser implements GraphUser {
		private final Map<String, Object> fields;

		StandInUser(Map<String, Object> fields) {
			this.fields = fields;
		}

		@Override
		public String getId() {
			return (String) fields.get("id");
		}

		@Override
		public Object getProperty(String name) {
			return fields.get(name);
		}
	}
}
