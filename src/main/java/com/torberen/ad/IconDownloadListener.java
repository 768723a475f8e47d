package com.torberen.ad;

import android.content.Context;
import android.os.Handler;

/** Hands a finished download of an ad's image to the handler of its view, tagged as the download was. */
class IconDownloadListener {
	private final Handler handler;

	IconDownloadListener(Context context, AdInfo item, Handler handler) {
		this.handler = handler;
	}

	void onDownloaded(int tag, String filePath) {
		handler.obtainMessage(tag, filePath).sendToTarget();
	}
}
