/*
 * Builds Hosts under Robolectric and checks the shared tracker's reports: without the INTERNET and
 * ACCESS_NETWORK_STATE permissions nothing is sent, and after both are granted, two further Hosts
 * send exactly one report, for the package's first start.
 */
package com.jalrorel.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK boot reports the app's first start once, and only with the network permissions. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void theFirstStartIsSentOnce() throws Exception {
		GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
		new Host();
		assertEquals(0, tracker.sent.size());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
		new Host();
		new Host();
		assertEquals(1, tracker.sent.size());
		// The first 32 characters are exactly "AppFirstStart/com.jalrorel.game/", so whatever
		// follows that prefix is not compared.
		assertEquals("AppFirstStart/com.jalrorel.game/", ((String) tracker.sent.elementAt(0)).substring(0, 32));
	}
}
