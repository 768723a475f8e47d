package com.torberen.ad;

import android.content.Context;

import com.torberen.common.IconItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches an ad's image into its file on a thread of its own, then tells the listener; a failed
 * fetch leaves no file.
 */
class AdDownloader {
	static void download(Context context, final IconItem icon, final IconDownloadListener listener) {
		new Thread() {
			public void run() {
				fetch(icon, listener);
			}
		}.start();
	}

	private static void fetch(IconItem icon, IconDownloadListener listener) {
		File file = new File(icon.getFilePath());
		File part = new File(file.getPath() + ".part");
		try {
			file.getParentFile().mkdirs();
			InputStream in = new URL(icon.getUrl()).openStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			if (part.renameTo(file)) {
				listener.onDownloaded(icon.getTag(), file.getPath());
			}
		} catch (Exception e) {
			part.delete();
		}
	}
}
