/*
 * Building an ExternalToollib on the application context must leave the push network's singleton
 * with id YOUR_COO_ID and push messages on, and the other network's AppConnect with channel waps
 * and one push-ad request.
 */
package com.seltenia.lib.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torberen.ads.KuguoAdsManager;
import com.weonx.AppConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push-ad start sets up both ad networks. */
@RunWith(RobolectricTestRunner.class)
public class ExternalToollibTest {

	@Test
	public void bothAdNetworksAreStartedForPushAds() {
		new ExternalToollib(RuntimeEnvironment.getApplication(), "menu", "store");
		KuguoAdsManager push = KuguoAdsManager.getInstance();
		assertEquals("YOUR_COO_ID", push.cooId);
		assertTrue(push.receivingPush);
		AppConnect connect = AppConnect.getInstance(null, null, null);
		assertEquals("waps", connect.channel);
		assertEquals(1, connect.pushAdsAsked);
	}
}
