/*
 * Stand-in for the Facebook Android SDK 3.x, which is not served: the signed-in user as the
 * login button hands it over.
 */
package com.facebook.model;

public interface GraphUser {

	String getId();

	/** A field of the user ("id", "name", "email"), or null when it was not granted. */
	Object getProperty(String name);
}
