package com.jalrorel.sdk.android;

/**
 * Receives response-handler and coin-delta callbacks.
 */
public interface GestureListener {
	public void onResponse(ResponseHandler scoreRecord);
	public void onResponse(CoinDeltaResponse e);
}
