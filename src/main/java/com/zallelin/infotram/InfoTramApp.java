/*
 * Application that creates Google Analytics trackers; each getTracker call builds a new tracker
 * for the fixed property id.
 */
package com.zallelin.infotram;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class InfoTramApp extends Application {

	private static final String PROPERTY_ID = "UA-00000000-0";

	public synchronized Tracker getTracker() {
		Tracker t;
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		t = analytics.newTracker(PROPERTY_ID);
		return t;
	}
}
