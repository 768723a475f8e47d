package com.jalrorel.sdk.android;

import android.os.AsyncTask;

import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.PurchasingManager;

/** A known user makes the service ready (state 2) and asks for what the user owns; else state 3. */
class UserIdTask extends AsyncTask<GetUserIdResponse, Void, Void> {
	private final BillingService service;

	UserIdTask(BillingService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(GetUserIdResponse... responses) {
		if (PurchaseStatusMaps.userIdStatusMap[responses[0].getUserIdRequestStatus().ordinal()] == 2) {
			service.state = 2;
			service.currentRequestId = PurchasingManager.initiatePurchaseUpdatesRequest();
		} else {
			service.state = 3;
		}
		return null;
	}
}
