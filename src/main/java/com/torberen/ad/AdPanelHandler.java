package com.torberen.ad;

import android.os.Handler;
import android.os.Message;

import com.torberen.util.ImageUtils;

/** Puts a downloaded image of the ad into its page: the icon (tag -1) or a screenshot. */
class AdPanelHandler extends Handler {
	private final AdPanel panel;

	AdPanelHandler(AdPanel panel) {
		this.panel = panel;
	}

	@Override
	public void handleMessage(Message message) {
		panel.gallery.setImage(message.what, ImageUtils.loadDrawable(panel.activity, (String) message.obj));
	}
}
