package com.torberen.ad;

import android.os.Handler;
import android.os.Message;

/** Redraws the ad list when an icon has arrived. */
class IconHandler extends Handler {
	private final AdAdapter adapter;

	IconHandler(AdAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message message) {
		adapter.notifyDataSetChanged();
	}
}
