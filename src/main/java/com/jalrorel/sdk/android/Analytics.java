/*
 * Reports the host app's first start to Google Analytics once, then keeps an ongoing tracking
 * session open. startTracking must set the tracker first. While it is null, stopTracking and
 * sendFirstStart do nothing. Whether the first start was already reported is stored as a flag in
 * the activity's private preferences and cached in sessionState.
 */
package com.jalrorel.sdk.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public final class Analytics {

	private static GoogleAnalyticsTracker tracker = null;
	/**
	 * Cached first-start state: 0 means not yet read from preferences, 1 means already reported, 2
	 * means not reported yet.
	 */
	private static byte sessionState = 0;
	private static String instFlagKey = "GA_INST";
	private static String packageName = null;
		
	/**
	 * Initialize Google Analytics tracking functionality
	 * Must succeed before other methods in this class can be used.
	 */
	public static final void startTracking() {
		// Check minimum permissions
		if (AppResources.hasPermission("android.permission.ACCESS_NETWORK_STATE")
			&& AppResources.hasPermission("android.permission.INTERNET"))
		{
			// All required permissions are available, ready to go!
			tracker = GoogleAnalyticsTracker.getInstance();
		}
	}
	
	/**
	 * Stop further tracking
	 */
	public static final void stopTracking() {
		if (tracker != null) {
			try {
				// The tracker is cleared only if stopSession returns normally; if it throws, the
				// tracker stays set.
				tracker.stopSession();
				
				// Remove tracker
				tracker = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
		
	/**
	 * Reports the first start of the app once, then starts the tracking session
	 */
	public static final void sendFirstStart() {
		if (tracker != null) {
			try {
				boolean success = false;
				// A nonzero cache skips reading preferences. After a report below, it is reset to
				// 0, so the next call reads the stored flag again.
				if (sessionState > 0) {
					success = (sessionState == 1);
				} else {
					SharedPreferences state = AppCtrl.context.getPreferences(Context.MODE_PRIVATE);
					if (state != null) {
						success = state.getBoolean(instFlagKey, false);
						sessionState = (byte) (success ? 1 : 2);
					}
					
					// If no preferences are available, sessionState stays 0 and the first start is
					// reported again on every call.
					success = sessionState == 1;
				}
				
				if (!success) {
					tracker.startNewSession(SdkUtils.decode(new byte[] {
						},
						true), AppCtrl.context);
					
					String version;
					try {
						PackageManager manager = AppCtrl.context.getPackageManager();
						PackageInfo info = manager.getPackageInfo(
								AppCtrl.context.getPackageName(), 0);
						version = info.versionName;						
					} catch (Exception e) {
						version = null;
					}
					tracker.trackEvent("AppFirstStart", getPackageName(), version, 0);
					SharedPreferences state = AppCtrl.context.getPreferences(Context.MODE_PRIVATE);
					if (state != null) {
						SharedPreferences.Editor editor = state.edit();
						editor.putBoolean(instFlagKey, true);
						editor.commit();

						sessionState = 0;
					}

					// Dispatch data & cleanup
					tracker.dispatch();
					// Blocks the calling thread for 700 ms between dispatch and stopSession.
					SystemClock.sleep(700);
					// Keep things tidy
					tracker.stopSession();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {				
				// The regular session takes its identifier from Languages with a dispatch period
				// of 20. A missing or empty identifier clears the tracker, which turns every later
				// call into a no-op.
				String gaId = Languages.getString("");
				if (gaId != null && gaId.length() > 0) {
					 tracker.startNewSession(
						gaId, 20, AppCtrl.context);
				} else {
					 tracker = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns package name of the host app
	 */
	private static final String getPackageName() {
		// Looked up once and cached. An empty name becomes "unknown"; on an exception it stays
		// null, so the next call tries again.
		if (packageName == null) {
			try {
				Context c = AppCtrl.context;
				packageName = c.getPackageName();
				if (packageName == null || packageName.length() <= 0) {
					packageName = "unknown";
				}
			} catch (Exception e) {
				// silently skip
			}
		}
		return packageName;
	}
}
