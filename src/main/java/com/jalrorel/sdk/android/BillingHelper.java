package com.jalrorel.sdk.android;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

/** Helpers of the Market billing requests. */
class BillingHelper {
	/** A restore of the user's purchases is under way. */
	static boolean restoringTransactions = false;

	/** Shows the Market's checkout over the running activity. */
	static void startPurchaseIntent(PendingIntent purchaseIntent, Intent intent) {
		try {
			AppCtrl.context.startIntentSender(purchaseIntent.getIntentSender(), intent, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
		}
	}
}
