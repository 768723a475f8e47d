/*
 * Hands each broadcast to a new BillingReceiver, passing the context and intent through unchanged;
 * no state is kept between broadcasts.
 */
package com.jalrorel.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the Market's billing broadcasts for BillingReceiver. */
public class MarketBillingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		new BillingReceiver().handleIntent(context, intent);
	}
}
