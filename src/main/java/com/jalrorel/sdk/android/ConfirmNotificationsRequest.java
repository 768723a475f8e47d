/*
 * Sends a CONFIRM_NOTIFICATIONS bundle with the given notification ids. The response code is
 * passed to checkResponse, and the method returns the response's REQUEST_ID, or
 * TransactionIds.NONE when it has none.
 */
package com.jalrorel.sdk.android;

import android.os.Bundle;
import android.os.RemoteException;

final class ConfirmNotificationsRequest extends BillingRequest {
	private String[] notifyIds;

	public ConfirmNotificationsRequest(BillingService service, int requestCode, String[] notifyIds) {
		super(service, requestCode);
		this.notifyIds = notifyIds;
	}

	@Override
	protected final long doRequest() throws RemoteException {
		Bundle request = createBundle("CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS", this.notifyIds);
		Bundle response = BillingService.marketService.sendBundle(request);
		checkResponse(response);
		return response.getLong("REQUEST_ID", TransactionIds.NONE);
	}
}
