/*
 * Stand-in for Google Analytics v4 (com.google.android.gms.analytics), which is not served: sends
 * nothing. Trackers come from the factory method newTracker(String trackingId) and keep the hits
 * they are given (Tracker.getHits()); the started screens are counted.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	private int startedActivities;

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

	public synchronized void reportActivityStart(Activity activity) {
		startedActivities++;
	}

	public synchronized void reportActivityStop(Activity activity) {
		startedActivities--;
	}

	/** How many reported activities are started and not yet stopped. */
	public synchronized int getStartedActivityCount() {
		return startedActivities;
	}
}
