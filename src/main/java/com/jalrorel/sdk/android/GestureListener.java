package com.jalrorel.sdk.android;

/**
 * Receives response-handler and coin-delta callbacks.
 */
public interface GestureListener {
	public void onResponseHandler(ResponseHandler scoreRecord);
	public void onCoinDelta(CoinDeltaResponse e);
}
