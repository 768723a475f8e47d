/*
 * Stand-in for the momark download SDK's downloader: fetches each file over HTTP on a thread of its own
 * into /sdcard/momark/, shows its progress on the views it is given and refreshes the manager's list
 * when the file is in.
 */
package com.dorlavo.momark.util.download;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.dorlavo.momark.util.FileNameView;
import com.dorlavo.momark.view.view.DownloadManagerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class Downloader {
	private static Downloader instance;
	private final List<String> urls = new ArrayList<String>();
	private final List<String> files = new ArrayList<String>();

	public static synchronized Downloader getInstance() {
		if (instance == null) {
			instance = new Downloader();
		}
		return instance;
	}

	public synchronized boolean isDownloading(String url) {
		return urls.contains(url);
	}

	public synchronized int getDownloadCount() {
		return urls.size();
	}

	public synchronized List getDownloadingFiles() {
		return new ArrayList<String>(files);
	}

	public void startDownload(final DownloadManagerView view, final String url, FileNameView fileNameView,
			final DownloadProgressBar progressBar, final TextView status) {
		final String name = url.substring(url.lastIndexOf('/') + 1);
		fileNameView.setText(name);
		synchronized (this) {
			urls.add(url);
			files.add(name);
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				File file = new File("/sdcard/momark/" + name);
				boolean done = false;
				try {
					file.getParentFile().mkdirs();
					URLConnection connection = new URL(url).openConnection();
					int length = connection.getContentLength();
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[8192];
						int total = 0;
						for (int n; (n = in.read(buffer)) > 0; total += n) {
							out.write(buffer, 0, n);
							progressBar.setProgress(length > 0 ? (total + n) * 100 / length : 0);
						}
					}
					done = true;
				} catch (IOException e) {
					file.delete();
				}
				synchronized (Downloader.this) {
					urls.remove(url);
					files.remove(name);
				}
				final String result = done ? "downloaded" : "failed";
				handler.post(new Runnable() {
					public void run() {
						status.setText(result);
						view.refreshList();
					}
				});
			}
		}.start();
	}
}
