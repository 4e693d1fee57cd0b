/*
 * Stand-in for the Facebook Android SDK 3.x, which is not served: the error that sign-in and the
 * dialogs report.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
