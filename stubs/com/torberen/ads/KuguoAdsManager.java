package com.torberen.ads;

import android.content.Context;

import com.torberen.ad.OnAppInstallListener;

import java.util.Vector;

/**
 * Stand-in for the push-ad network's SDK, an outside ad service: it keeps the app's id and whether
 * push messages are wanted, and the listeners of app installs; it shows no ad and installs nothing.
 */
public class KuguoAdsManager {
	public static final Vector installListeners = new Vector();
	private static final KuguoAdsManager instance = new KuguoAdsManager();
	public String cooId;
	public boolean receivingPush;

	public static void addOnAppInstallListener(OnAppInstallListener listener) {
		installListeners.addElement(listener);
	}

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
