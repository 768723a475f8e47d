/*
 * Relays three billing broadcasts to ABService. Each one is rebuilt as an explicit service intent
 * that carries the same extras. Other actions are ignored, and nothing is forwarded while
 * BillingSession.instance is null.
 */
package com.jalrorel.sdk.android;

import android.content.Context;
import android.content.Intent;

public class BillingReceiver {
	public BillingReceiver() {
	}

	/**
	 * Forwards billing intents to {@link ABService}.
	 * 
	 * @param context
	 *            the context used to start the service.
	 * @param intent
	 *            the received billing intent.
	 */
	public void handleIntent(Context context, Intent intent) {
		// With no billing session, every intent is dropped, so ABService is never started before a
		// session exists.
		if(BillingSession.instance == null) return;
		String action = intent.getAction();
		if ("com.android.vending.billing.PURCHASE_STATE_CHANGED"
				.equals(action)) {
			String signedData = intent
					.getStringExtra("inapp_signed_data");
			String signature = intent
					.getStringExtra("inapp_signature");
			Intent inappIntent = new Intent(
					"com.android.vending.billing.PURCHASE_STATE_CHANGED");
			inappIntent.setClass(context, ABService.class);
			inappIntent.putExtra("inapp_signed_data", signedData);
			inappIntent.putExtra(
					"inapp_signature", signature);
			context.startService(inappIntent);
		} else if ("com.android.vending.billing.IN_APP_NOTIFY"
				.equals(action)) {
			String notifyId = intent
					.getStringExtra("notification_id");
			// The notification reaches ABService under a different action string than the one it
			// arrived with, so the service has to match this string to handle it.
			Intent notifyIntent = new Intent(
					"com.example.dungeons.GET_PURCHASE_INFORMATION");
			notifyIntent.setClass(context, ABService.class);
			notifyIntent.putExtra("notification_id",
					notifyId);
			context.startService(notifyIntent);
		} else if ("com.android.vending.billing.RESPONSE_CODE"
				.equals(action)) {
			// A missing request id comes through as -1. A missing response code becomes the
			// ordinal of RESULT_ERROR, so the service sees an error code rather than 0.
			long requestId = intent.getLongExtra(
					"request_id", -1);
			int responseCode = intent.getIntExtra(
					"response_code",
					BillingResponse.RESULT_ERROR.ordinal());
			Intent responseIntent = new Intent(
					"com.android.vending.billing.RESPONSE_CODE");
			responseIntent.setClass(context, ABService.class);
			responseIntent.putExtra("request_id",
					requestId);
			responseIntent.putExtra(
					"response_code",
					responseCode);
			context.startService(responseIntent);
		}
	}
}
