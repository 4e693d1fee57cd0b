/*
 * Stand-in for the Facebook Android SDK 3.x, which is not served: the error a dialog reports when
 * the user closes it (Back or cancel).
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
