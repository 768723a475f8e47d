package com.torberen.ad;

import java.io.File;
import java.util.List;

/** Fetches the icons of the listed ads that aren't on the device yet. */
class AdLoadThread extends Thread {
	private final AdAdapter adapter;

	AdLoadThread(AdAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		for (AdInfo item : (List<AdInfo>) adapter.items) {
			if (!new File(AdUtils.getFilePath(adapter.context, "icon.png", item.id)).exists()) {
				adapter.loadIcon(item);
			}
		}
	}
}
