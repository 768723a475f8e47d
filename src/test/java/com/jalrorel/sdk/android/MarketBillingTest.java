/*
 * Sends BillingService requests three ways. First there is no bindable billing service. Then a
 * replaced marketService answers synchronously. Finally a response broadcast reaches the request
 * waiting on its id. The broadcast is passed from BillingReceiver to ABService as a
 * started-service intent, and the test runs that service itself so the answer is delivered.
 */
package com.jalrorel.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.jalrorel.game.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Market billing: unavailable without the Market, a refusal answers at once, and the Market's answer reaches its request. */
@RunWith(RobolectricTestRunner.class)
public class MarketBillingTest {

	@Test
	public void requestsGetTheMarketsAnswers() throws Exception {
		Host host = new Host();
		BillingService service = new BillingService(host.activity);
		// With the bind action declared unbindable, the support check returns false and leaves no
		// pending request.
		shadowOf(host.activity.getApplication()).declareActionUnbindable("com.android.vending.billing.MarketBillingService.BIND");
		assertFalse(new CheckBillingSupportRequest(service).sendAndWait(true));
		assertEquals(0, BillingService.pendingRequests.size());

		// Every bundle gets an immediate answer with request id 41. The response code is 3 for
		// REQUEST_PURCHASE and 0 for everything else.
		BillingService.marketService = new BundleService() {
			public Bundle sendBundle(Bundle request) {
				Bundle response = new Bundle();
				response.putInt("RESPONSE_CODE", "REQUEST_PURCHASE".equals(request.getString("BILLING_REQUEST")) ? 3 : 0);
				response.putLong("REQUEST_ID", 41);
				return response;
			}

			public IBinder asBinder() {
				return null;
			}
		};
		PurchaseRequest purchase = new PurchaseRequest(service, "coins", null);
		purchase.sendAndWait(true);
		long start = System.currentTimeMillis();
		// The code-3 answer must turn into RESULT_BILLING_UNAVAILABLE, and awaitResult must return
		// within 10 seconds instead of waiting for a broadcast.
		purchase.awaitResult();
		assertEquals(BillingResponse.RESULT_BILLING_UNAVAILABLE, purchase.result);
		assertEquals(true, System.currentTimeMillis() - start < 10000);

		// The confirm request is answered with code 0 and id 41, so its result comes only from the
		// response broadcast sent below with request_id 41.
		ConfirmNotificationsRequest confirm = new ConfirmNotificationsRequest(service, 1, new String[] {"n1"});
		confirm.sendAndWait(true);
		BillingSession.instance = service;
		// handleIntent passes the broadcast on as a service intent. The loop skips started-service
		// intents that have no component until it finds the forwarded one, which is then created
		// and run as ABService.
		new BillingReceiver().handleIntent(host.activity, new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", 41L).putExtra("response_code", 0));
		Intent forwarded = shadowOf(host.activity).getNextStartedService();
		while (forwarded.getComponent() == null) {
			forwarded = shadowOf(host.activity).getNextStartedService();
		}
		Robolectric.buildService(ABService.class, forwarded).create().startCommand(0, 1);
		assertEquals(BillingResponse.RESULT_OK, confirm.result);
	}
}
