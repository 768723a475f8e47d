package com.jalrorel.sdk.android;

/** Told of Amazon's answer for a sku: a purchase, or an item restored from the user's account. */
interface PurchaseObserver {
	void onPurchaseResult(String sku, boolean paid);
}
