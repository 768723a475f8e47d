package com.torberen.ads;

import android.content.Context;

/**
 * Stand-in for the push-ad network's SDK, an outside ad service: it keeps the app's id and whether
 * push messages are wanted, and shows no ad.
 */
public class KuguoAdsManager {
	private static final KuguoAdsManager instance = new KuguoAdsManager();
	public String cooId;
	public boolean receivingPush;

	public static KuguoAdsManager getInstance() {
		return instance;
	}

	public void setCooId(Context context, String cooId) {
		this.cooId = cooId;
	}

	public void receivePushMessage(Context context, boolean receive) {
		receivingPush = receive;
	}
}
