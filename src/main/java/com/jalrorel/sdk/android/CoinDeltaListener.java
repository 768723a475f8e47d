package com.jalrorel.sdk.android;

/**
 * Receives the coin server's answer: a coin delta, or a handler that tells the error.
 */
public interface CoinDeltaListener {
	public void onResponse(ResponseHandler response);
	public void onResponse(CoinDeltaResponse response);
}
