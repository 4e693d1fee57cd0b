/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics), which is not served: sends
 * nothing. Trackers come from the factory method newTracker(String trackingId) and keep the hits
 * they are given (Tracker.getHits()).
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** The factory method for trackers. */
	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	/**
	 * Empty here; the SDK uses these calls for activity tracking.
	 */
	public void reportActivityStart(Activity activity) {
	}

	public void reportActivityStop(Activity activity) {
	}
}
