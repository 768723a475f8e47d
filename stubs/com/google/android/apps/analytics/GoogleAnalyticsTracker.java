package com.google.android.apps.analytics;

import android.content.Context;

import java.util.Vector;

/**
 * Stand-in for the Google Analytics tracker, an outside service: it keeps the events of a session
 * and, on dispatch, keeps them as sent. Nothing leaves the device.
 */
public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();
	private String account;
	private final Vector pending = new Vector();
	public final Vector sent = new Vector();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void startNewSession(String account, Context context) {
		this.account = account;
	}

	public void startNewSession(String account, int dispatchPeriod, Context context) {
		this.account = account;
	}

	public void trackEvent(String category, String action, String label, int value) {
		if (account != null) {
			pending.addElement(category + "/" + action + "/" + label + "/" + value);
		}
	}

	public boolean dispatch() {
		sent.addAll(pending);
		pending.clear();
		return true;
	}

	public void stopSession() {
		account = null;
	}
}
