/*
 * Sends a purchase request for one item, with an optional developer payload. When the response
 * carries a purchase intent, the intent is started and the request id is returned. When it has no
 * intent, TransactionIds.NONE is returned.
 */
package com.jalrorel.sdk.android;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;

final class PurchaseRequest extends BillingRequest {
	private String itemId;
	private String payload;

	public PurchaseRequest(BillingService service, String itemId, String payload) {
		super(service, -1);
		this.itemId = itemId;
		this.payload = payload;
	}

	@Override
	protected final void setResult(BillingResponse response) {
		super.setResult(response);
	}

	@Override
	protected final long doRequest() throws RemoteException {
		Bundle request = createBundle("REQUEST_PURCHASE");
		request.putString("ITEM_ID", this.itemId);
		if(this.payload != null) {
			request.putString("DEVELOPER_PAYLOAD", this.payload);
		}

		Bundle response = BillingService.marketService.sendBundle(request);
		// A refused request gets no broadcast later: its answer is the result.
		if(response.getInt("RESPONSE_CODE") != BillingResponse.RESULT_OK.ordinal()) {
			setResult(BillingResponse.fromCode(response.getInt("RESPONSE_CODE")));
		}
		// The intent is read whatever the response code, so a refused request still launches it if
		// present.
		PendingIntent purchaseIntent = (PendingIntent)response.getParcelable("PURCHASE_INTENT");
		if(purchaseIntent == null) {
			return TransactionIds.NONE;
		} else {
			Intent intent = new Intent();
			BillingHelper.startPurchaseIntent(purchaseIntent, intent);
			// Blocks this thread 1500 ms after launching the intent, before the id is returned.
			SystemClock.sleep(1500L);
			return response.getLong("REQUEST_ID", TransactionIds.NONE);
		}
	}
}
