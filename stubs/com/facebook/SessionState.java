/*
 * Stand-in for the Facebook Android SDK 3.x, which is not served: the states of a Session.
 */
package com.facebook;

public enum SessionState {
	/**
	 * Fewer states than the SDK, which also has OPENING.
	 */
	CREATED, OPENED, CLOSED_LOGIN_FAILED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED_LOGIN_FAILED || this == CLOSED;
	}
}
