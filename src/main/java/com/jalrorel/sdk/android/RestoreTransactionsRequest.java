/*
 * Requests restoration of past transactions with a fresh nonce. The constructor sets
 * BillingHelper.restoringTransactions, and only an OK result clears it, so an error result leaves
 * it set. On a remote failure the nonce is removed after the service reset.
 */
package com.jalrorel.sdk.android;

import android.os.Bundle;
import android.os.RemoteException;

final class RestoreTransactionsRequest extends BillingRequest {
	private long nonce;

	public RestoreTransactionsRequest(BillingService service) {
		super(service, -1);
		BillingHelper.restoringTransactions = true;
	}

	@Override
	protected final void onError(RemoteException e) {
		super.onError(e);
		NonceRegistry.removeNonce(this.nonce);
	}

	@Override
	protected final long doRequest() throws RemoteException {
		this.nonce = NonceRegistry.generateNonce();
		Bundle request = createBundle("RESTORE_TRANSACTIONS");
		request.putLong("NONCE", this.nonce);
		Bundle response = BillingService.marketService.sendBundle(request);
		checkResponse(response);
		return response.getLong("REQUEST_ID", TransactionIds.NONE);
	}

	@Override
	protected final void setResult(BillingResponse response) {
		super.setResult(response);
		if(response == BillingResponse.RESULT_OK) {
			BillingHelper.restoringTransactions = false;
		}

	}
}
