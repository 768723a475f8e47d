package com.jalrorel.sdk.android;

/** Loads the queued images one by one: from the cache, else from their address; it ends when none are left. */
class Loader extends Thread {
	public void run() {
		while (true) {
			CachedImage entry;
			synchronized (CachedImage.pending) {
				if (CachedImage.pending.isEmpty()) {
					CachedImage.loader = null;
					return;
				}
				entry = (CachedImage) CachedImage.pending.elementAt(0);
				CachedImage.pending.removeElementAt(0);
			}
			Image image = CachedImage.loadCachedImage(entry.url, entry.contentType);
			entry.image = image != null ? image : CachedImage.fetchImage(entry.url, entry.contentType);
		}
	}
}
