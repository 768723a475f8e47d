package com.jalrorel.sdk.android;

import android.os.AsyncTask;

import com.amazon.inapp.purchasing.PurchaseResponse;

/** Amazon's answer to a purchase: paid when successful or already owned; else the store's message is shown. */
class PurchaseTask extends AsyncTask<PurchaseResponse, Void, Void> {
	private final BillingService service;

	PurchaseTask(BillingService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(PurchaseResponse... responses) {
		int status = PurchaseStatusMaps.purchaseStatusMap[responses[0].getPurchaseRequestStatus().ordinal()];
		if (status == 2 || status == 3) {
			BillingService.showDialog(service, 0, new Object[] {status == 3 ? "This item is not sold." : "The purchase failed."});
		}
		service.requestQueue.complete(responses[0].getRequestId(), status == 4 || status == 1);
		return null;
	}
}
