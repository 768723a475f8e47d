/*
 * Base class for billing requests that are sent to the billing service as bundles. A subclass
 * builds and sends its bundle in doRequest and returns a request id. sendRequest runs doRequest
 * only while BillingService.marketService is set, and it records non-negative ids in
 * BillingService.sentRequests. If the request can't be sent, sendAndWait queues it in
 * pendingRequests, asks the service to connect and polls the queue. awaitResult polls the result
 * field, which setResult fills.
 */
package com.jalrorel.sdk.android;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;

abstract class BillingRequest {
	private BillingService service;
	private final int requestCode;
	private long requestId;
	protected BillingResponse result;

	public BillingRequest(BillingService service, int requestCode) {
		this.service = service;
		this.result = null;
		this.requestCode = requestCode;
	}

	protected static Bundle createBundle(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", AppCtrl.context.getPackageName());
		return request;
	}

	/**
	 * fromCode's return value is discarded, so any effect of this check comes from fromCode alone.
	 */
	protected static void checkResponse(Bundle response) {
		BillingResponse.fromCode(response.getInt("RESPONSE_CODE"));
	}

	protected abstract long doRequest() throws RemoteException;

	protected void onError(RemoteException e) {
		BillingService.resetService(null);
	}

	protected void setResult(BillingResponse response) {
		this.result = response;
	}

	public final boolean sendAndWait(boolean blocking) {
		boolean sent = false;
		int waitCount = 0;
		if(sendRequest()) {
			sent = true;
		} else {
			// Queue the request and wait for the service to process it once connected
			BillingService.pendingRequests.add(this);
			if(this.service.connect()) {
				// Polls every 50 ms for at most 50 rounds, about 2.5 seconds. sent becomes true
				// after the wait even if the queue still holds entries.
				while(BillingService.pendingRequests.size() > 0 && waitCount++ < 50) {
					SystemClock.sleep(50L);
				}

				sent = true;
			} else {
				// Takes back the entry queued above, because no connection was made.
				BillingService.pendingRequests.removeLast();
			}
		}

		return sent;
	}

	public final int getRequestCode() {
		return this.requestCode;
	}

	public final boolean sendRequest() {
		if(BillingService.marketService != null) {
			try {
				this.requestId = this.doRequest();
				// Only non-negative ids go into sentRequests. The method still returns true for
				// other ids.
				if(this.requestId >= 0L) {
					BillingService.sentRequests.put(this.requestId, this);
				}

				return true;
			} catch (RemoteException e) {
				this.onError(e);
			}
		}

		return false;
	}

	public final void awaitResult() {
		long startTime = System.currentTimeMillis();

		while(this.result == null) {
			long now = System.currentTimeMillis();
			// 300000 ms is five minutes. On timeout the loop ends with result still null.
			if(now - startTime >= 300000L) {
				break;
			}

			SystemClock.sleep(200L);
		}

	}
}
