/*
 * Runs in the background for each purchase-updates answer. When the mapped status is 2 and the
 * answer is not the current receipt, it stores a Receipt under the service's current request id,
 * saves the receipts and reports each sku as restored.
 */
package com.jalrorel.sdk.android;

import android.os.AsyncTask;

import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;

/** Restores what the user owns, once per answer, and keeps the receipt. */
class PurchaseUpdatesTask extends AsyncTask<PurchaseUpdatesResponse, Void, Void> {
	private final BillingService service;

	PurchaseUpdatesTask(BillingService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(PurchaseUpdatesResponse... responses) {
		if (PurchaseStatusMaps.purchaseUpdatesStatusMap[responses[0].getPurchaseUpdatesRequestStatus().ordinal()] == 2
				&& !BillingService.isCurrentReceipt(service, responses[0])) {
			Receipt receipt = new Receipt(service, null, responses[0]);
			service.receipts.put(service.currentRequestId, receipt);
			// Saved before the skus are reported, so the stored receipts already include this one
			// when the listener runs.
			service.saveReceipts();
			for (int i = 0; i < receipt.skus.length; i++) {
				service.requestQueue.restored(receipt.skus[i]);
			}
		}
		return null;
	}
}
