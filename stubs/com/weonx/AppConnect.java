package com.weonx;

import android.content.Context;

/**
 * Stand-in for a second ad network's SDK, an outside ad service: it keeps the app's id and channel
 * and counts the push ads asked for; it fetches and shows none.
 */
public class AppConnect {
	private static AppConnect instance;
	public final String appId;
	public final String channel;
	public int pushAdsAsked;

	private AppConnect(String appId, String channel) {
		this.appId = appId;
		this.channel = channel;
	}

	public static AppConnect getInstance(String appId, String channel, Context context) {
		if (instance == null) {
			instance = new AppConnect(appId, channel);
		}
		return instance;
	}

	public void getPushAd() {
		pushAdsAsked++;
	}
}
