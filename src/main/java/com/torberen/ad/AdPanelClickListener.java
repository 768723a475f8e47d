package com.torberen.ad;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The page's button: opens the app when it is installed, else its page in the app store. */
class AdPanelClickListener implements View.OnClickListener {
	private final AdPanel panel;

	AdPanelClickListener(AdPanel panel) {
		this.panel = panel;
	}

	public void onClick(View view) {
		AdInfo item = panel.item;
		if (!panel.enabled) {
			return;
		}
		Intent intent = item.installed && !"".equals(item.launchActivity)
				? new Intent(Intent.ACTION_MAIN).setClassName(item.packageName, item.launchActivity)
				: new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.packageName));
		panel.activity.startActivity(intent);
	}
}
