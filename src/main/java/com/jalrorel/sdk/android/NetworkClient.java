package com.jalrorel.sdk.android;

import android.net.Uri;

/**
 * Asks the coin server how a user's coins changed since the last transaction seen. The server's
 * address is a setting of the caller; the reply, checked against its signature, goes to the
 * listener.
 */
public class NetworkClient {
	private final String serverUrl;
	private final String secretKey;
	private final CoinDeltaListener listener;

	public NetworkClient(String serverUrl, String secretKey, CoinDeltaListener listener) {
		this.serverUrl = serverUrl;
		this.secretKey = secretKey;
		this.listener = listener;
	}

	public void requestCoinDelta(String userId, String lastTransactionId) {
		String url = serverUrl + "?uid=" + Uri.encode(userId) + "&ltid=" + Uri.encode(lastTransactionId);
		new SignedHttpTask(this, this, CurrencyType.DELTA_COINS, url).execute();
	}

	static void onTaskFinished(NetworkClient client, SignedHttpTask task) {
		ResponseHandler handler = task.failed ? new NoInternetError() : ResponseHandler.forType(task.callback);
		handler.init(task.statusCode, task.body, task.signature);
		handler.setListener(client.listener);
		handler.handleResponse(client.secretKey);
	}
}
