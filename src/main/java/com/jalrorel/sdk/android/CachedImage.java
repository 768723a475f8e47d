/*
 * Caches downloaded images in persistent records through SdkUtils. A shared static index maps each
 * URL to a pair of strings, a record id and a save time, and is itself stored under INDEX_RECORD.
 * Each image is stored under INDEX_RECORD plus its id as content type, byte length and bytes.
 * fetchImage downloads an image and stores it, and loadCachedImage reads it back. Every index
 * access synchronizes on index, and loadIndex runs before any use. Instances describe one image
 * (URL, declared size, content type), are serialized by writeTo and readFrom, and are queued for a
 * Loader thread by requestLoad.
 */
package com.jalrorel.sdk.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CachedImage {
	private static final String INDEX_RECORD = "AIRS9067";
	private static boolean indexLoaded = false;
	private static final Hashtable index = new Hashtable();
	static final Object indexLock = new Object();
	/**
	 * pending is shared with the Loader thread; enqueue creates and starts that thread the first
	 * time it finds loader null.
	 */
	static final Vector pending = new Vector();
	static Loader loader = null;

	String url = null;
	private int width = 0;
	private int height = 0;
	String contentType = null;
	Image image = null;
	int flags = 0;
	private boolean queued = false;

	/**
	 * Used only by readEntry, so readFrom can fill the fields without the public constructor's URL
	 * check.
	 */
	private CachedImage() {
	}

	public CachedImage(String url, int width, int height, String contentType) {
		if (url == null || url.length() == 0) {
			throw new IllegalArgumentException("null url");
		}
		this.url = url;
		this.width = width;
		this.height = height;
		this.contentType = contentType;
	}

	/**
	 * Deletes the URL's image record, removes its index entry and saves the index; nothing happens
	 * when the URL is empty or not indexed.
	 */
	public static final void evict(String url) {
		synchronized (index) {
			if (url != null && url.length() > 0) {
				loadIndex();
				String mapping[] = (String[]) index.get(url);
				String id = mapping == null ? null : mapping[0];
				if (id != null) {
					SdkUtils.deleteRecord(INDEX_RECORD + id);
					index.remove(url);
					saveIndex();
				}
			}
		}
	}

	public static final CachedImage readEntry(ResourceDataInputStream in)
			throws IOException {
		CachedImage entry = new CachedImage();
		return entry.readFrom(in);
	}

	/**
	 * Returns null instead of propagating any exception from Image.createImage.
	 */
	static final Image loadImage(String url) {
		Image image = null;
		try {
			image = Image.createImage(url);
		} catch (Exception ex) {
		}
		return image;
	}

	/**
	 * Returns null for a missing argument, an unindexed URL, a missing record or any read or
	 * decode exception. A stored content type that differs from the requested one evicts the
	 * entry, which is possible because Java monitors are reentrant and evict locks index again.
	 */
	static final Image loadCachedImage(String url, String contentType) {
		Image image = null;
		synchronized (index) {
			if (url == null || url.length() == 0 || contentType == null) {
				return null;
			}
			loadIndex();
			try {
				String mapping[] = (String[]) index.get(url);
				if (mapping == null || mapping[0] == null) {
					return null;
				}
				String id = mapping[0];
				ResourceDataInputStream in = SdkUtils.readRecord(INDEX_RECORD + id);
				if (in != null) {
					// a record holds the content type, the data length and the image data
					if (contentType.equals(in.readNullableString())) {
						byte[] buffer = new byte[in.readInt()];
						in.readFully(buffer);
						image = Image.createImage(buffer, 0, buffer.length);
					} else {
						evict(url);
					}
					SdkUtils.close(in);
				}
			} catch (Exception ex) {
			}
			return image;
		}
	}

	/**
	 * Downloads with a GET request and decodes the bytes. The result is stored only when decoding
	 * succeeded and contentType is non-null. Storage errors are swallowed, so the decoded image is
	 * still returned. A download or decode failure, including a null response, returns null.
	 */
	static final Image fetchImage(String url, String contentType) {
		Image image = null;
		try {
			byte content[] = SdkUtils.httpRequest(url, "GET",
					(byte[]) null);
			image = Image.createImage(content, 0, content.length);
			if (image != null && contentType != null) {
				synchronized (index) {
					if (content == null || content.length == 0 || url == null
							|| url.length() == 0 || contentType == null) {
						return image;
					}
					loadIndex();
					try {
						ByteArrayOutputStream store = new ByteArrayOutputStream();
						EncodedDataOutput out = new EncodedDataOutput(store);
						out.writeString(contentType);
						out.writeInt(content.length);
						out.write(content);
						// The key is taken before the record is written so that the record name
						// and the index entry use the same id.
						String id = allocateKey();
						SdkUtils.close(out);
						SdkUtils.writeRecord(INDEX_RECORD + id, store
								.toByteArray());
						String mapping[] = new String[2];
						mapping[0] = id;
						// Stored as a decimal string; loadIndex parses it to age the entry.
						mapping[1] = "" + System.currentTimeMillis();
						index.put(url, mapping);
						saveIndex();
					} catch (Exception ex) {
					}
				}
			}
		} catch (Exception ex) {
			image = null;
		}
		return image;
	}

	/**
	 * Deletes every indexed record, skipping entries whose deletion throws, then empties the index
	 * and saves it with a count of 0.
	 */
	public static final void clear() {
		synchronized (index) {
			loadIndex();
			for (Enumeration e = index.keys(); e.hasMoreElements();) {
				try {
					String url = (String) e.nextElement();
					String mapping[] = (String[]) index.get(url);
					SdkUtils.deleteRecord(INDEX_RECORD + mapping[0]);
				} catch (Exception ignore) {
				}
			}
			index.clear();
			saveIndex();
		}
	}

	static final void enqueue(CachedImage entry) {
		synchronized (pending) {
			pending.addElement(entry);
			if (loader == null) {
				loader = new Loader();
				loader.start();
			}
		}
	}

	/**
	 * Runs only once because indexLoaded is set even when reading fails, for example when
	 * readRecord yields no stream for a first run. In that case the index keeps whatever entries
	 * were read before the failure. An unparseable time becomes 0 and therefore counts as expired.
	 * Math.abs also drops entries timed more than two weeks ahead of now.
	 */
	private static final void loadIndex() {
		synchronized (index) {
			if (!indexLoaded) {
				index.clear();
				try {
					ResourceDataInputStream in = SdkUtils
							.readRecord(INDEX_RECORD);
					long now = System.currentTimeMillis();
					for (int i = 0, l = in.readInt(); i < l; i++) {
						String url = in.readNullableString();
						String mapping[] = new String[2];
						mapping[0] = in.readNullableString();
						mapping[1] = in.readNullableString();
						long time;
						try {
							time = Long.parseLong(mapping[1]);
						} catch (Exception ignore) {
							time = 0;
						}
						// entries older than two weeks are dropped
						if (Math.abs(now - time) < 1209600000L) {
							index.put(url, mapping);
						} else {
							SdkUtils.deleteRecord(INDEX_RECORD
									+ mapping[0]);
						}
					}
					SdkUtils.close(in);
				} catch (Exception ignore) {
				}
				indexLoaded = true;
			}
		}
	}

	/**
	 * Writes the entry count followed by url, id and time for each entry, the same order loadIndex
	 * reads them back in. Any error leaves the stored index unchanged.
	 */
	private static final void saveIndex() {
		synchronized (index) {
			try {
				ByteArrayOutputStream store = new ByteArrayOutputStream();
				EncodedDataOutput out = new EncodedDataOutput(store);
				out.writeInt(index.size());
				for (Enumeration e = index.keys(); e.hasMoreElements();) {
					String url = (String) e.nextElement();
					String mapping[] = (String[]) index.get(url);
					out.writeString(url);
					out.writeString(mapping[0]);
					out.writeString(mapping[1]);
				}
				SdkUtils.close(out);
				SdkUtils.writeRecord(INDEX_RECORD, store.toByteArray());
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Tries ids 0 to 99 and returns the first one that no index entry uses, or one whose record no
	 * longer exists. For example, if ids 0 and 1 are indexed with records present, it returns "2".
	 * If all 100 ids are taken, the whole cache is cleared and "0" is returned.
	 */
	private static final String allocateKey() {
		synchronized (index) {
			loadIndex();
			for (int i = 0; i < 100; i++) {
				boolean found = false;
				for (Enumeration e = index.keys(); e.hasMoreElements();) {
					String url = (String) e.nextElement();
					String mapping[] = (String[]) index.get(url);
					if (("" + i).equals(mapping[0])) {
						found = true;
						break;
					}
				}
				if (!found || SdkUtils.readRecord(INDEX_RECORD + i) == null) {
					return "" + i;
				}
			}
			clear();
			return "0";
		}
	}

	/**
	 * Reads the fields in the same order writeTo writes them: url, width, height, content type.
	 */
	public CachedImage readFrom(ResourceDataInputStream in) throws IOException {
		this.url = in.readNullableString();
		this.width = in.readInt();
		this.height = in.readInt();
		this.contentType = in.readNullableString();
		return this;
	}

	/**
	 * Acts at most once per instance. queued is set even when nothing was enqueued because an
	 * image was already present or the URL was empty, so later calls do nothing.
	 */
	public void requestLoad() {
		synchronized (pending) {
			if (!queued) {
				if (getImage() == null && url != null && url.length() > 0) {
					enqueue(this);
				}
				queued = true;
			}
		}
	}

	public void writeTo(EncodedDataOutput out) throws IOException {
		out.writeString(url);
		out.writeInt(width);
		out.writeInt(height);
		out.writeString(contentType);
	}

	public Image getImage() {
		return image;
	}

	/**
	 * Gives the decoded image's size once an image is present, otherwise the declared size;
	 * getHeight works the same way.
	 */
	public int getWidth() {
		return image == null ? width : image.getWidth();
	}

	public int getHeight() {
		return image == null ? height : image.getHeight();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
