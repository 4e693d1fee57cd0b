/*
 * Stand-in for the Facebook Android SDK 3.x, which is not served: the setting that names the
 * account the stand-in signs in. A test or the start calls setUser(id, name, email) (and, for the
 * requests dialog, setFriends(ids...)); with no user set, sign-in is refused and the dialogs fail.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StandInAccount {
	private static String userId;
	private static String userName;
	private static String userEmail;
	private static final List<String> friendIds = new ArrayList<String>();

	private StandInAccount() {
	}

	/** Names the account that sign-in opens; a null id clears it. The e-mail may be null. */
	public static synchronized void setUser(String id, String name, String email) {
		userId = id;
		userName = name;
		userEmail = email;
	}

	/** The friend ids that the requests dialog sends to when it completes. */
	public static synchronized void setFriends(String... ids) {
		friendIds.clear();
		friendIds.addAll(Arrays.asList(ids));
	}

	/** Clears the user and the friends. */
	public static synchronized void clear() {
		setUser(null, null, null);
		friendIds.clear();
	}

	public static synchronized boolean hasUser() {
		return userId != null;
	}

	public static synchronized String getUserId() {
		return userId;
	}

	static synchronized String getUserName() {
		return userName;
	}

	static synchronized String getUserEmail() {
		return userEmail;
	}

	public static synchronized List<String> getFriends() {
		return new ArrayList<String>(friendIds);
	}
}
