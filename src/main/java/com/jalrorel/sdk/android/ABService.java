package com.jalrorel.sdk.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Takes the Market's billing broadcasts that BillingReceiver forwards. */
public class ABService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
			BillingRequest request = (BillingRequest) BillingService.sentRequests.remove(Long.valueOf(intent.getLongExtra("request_id", -1)));
			if (request != null) {
				request.setResult(BillingResponse.fromCode(intent.getIntExtra("response_code", BillingResponse.RESULT_ERROR.ordinal())));
			}
		} else if ("com.example.dungeons.GET_PURCHASE_INFORMATION".equals(action) && BillingSession.instance != null) {
			new GetPurchaseInfoRequest(BillingSession.instance, startId, new String[] {intent.getStringExtra("notification_id")}).sendAndWait(false);
		}
		// A changed purchase state is signed by the Market; no public key ships with the app, so no
		// signed purchase can be verified and none counts.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
