/*
 * Requests purchase information for the given notification ids and attaches a fresh nonce from
 * NonceRegistry. On a remote failure, the base handling resets the service and then the nonce is
 * removed from the registry. The method returns REQUEST_ID, or TransactionIds.NONE when it is
 * absent.
 */
package com.jalrorel.sdk.android;

import android.os.Bundle;
import android.os.RemoteException;

final class GetPurchaseInfoRequest extends BillingRequest {
	private long nonce;
	private String[] notifyIds;

	public GetPurchaseInfoRequest(BillingService service, int requestCode, String[] notifyIds) {
		super(service, requestCode);
		this.notifyIds = notifyIds;
	}

	@Override
	protected final void onError(RemoteException e) {
		super.onError(e);
		NonceRegistry.removeNonce(this.nonce);
	}

	@Override
	protected final long doRequest() throws RemoteException {
		this.nonce = NonceRegistry.generateNonce();
		Bundle request = createBundle("GET_PURCHASE_INFORMATION");
		request.putLong("NONCE", this.nonce);
		request.putStringArray("NOTIFY_IDS", this.notifyIds);
		Bundle response = BillingService.marketService.sendBundle(request);
		checkResponse(response);
		return response.getLong("REQUEST_ID", TransactionIds.NONE);
	}
}
