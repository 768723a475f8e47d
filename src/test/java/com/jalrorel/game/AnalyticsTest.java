package com.jalrorel.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jalrorel.sdk.android.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first start of the app is reported once, and only with the network permissions. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void theFirstStartIsSentOnce() throws Exception {
		new Host();
		GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
		Analytics.startTracking();
		Analytics.sendFirstStart();
		assertEquals(0, tracker.sent.size());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
		for (int start = 0; start < 2; start++) {
			Analytics.startTracking();
			Analytics.sendFirstStart();
		}
		assertEquals(1, tracker.sent.size());
		assertEquals("AppFirstStart/com.jalrorel.game/", ((String) tracker.sent.elementAt(0)).substring(0, 32));
	}
}
