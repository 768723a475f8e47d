package com.jalrorel.sdk.android;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/** The SDK's utilities: files, the codec of stored strings, links and mail. */
public class SdkUtils {

	/** The code's own strings as bytes. */
	public static String decode(byte[] data, boolean flag) {
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** The bytes of a string that decode(byte[], boolean) reads back. */
	public static byte[] encode(String text, boolean flag) {
		try {
			return text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new byte[0];
		}
	}

	/** The parts between the separators, empty ones included. */
	public static String[] split(String text, char separator) {
		Vector parts = new Vector();
		int start = 0;
		for (int end; (end = text.indexOf(separator, start)) >= 0; start = end + 1) {
			parts.addElement(text.substring(start, end));
		}
		parts.addElement(text.substring(start));
		return toArray(parts);
	}

	/** Every occurrence of from replaced. */
	public static String replace(String text, String from, String to) {
		return from.length() == 0 ? text : text.replace(from, to);
	}

	public static String[] toArray(Vector strings) {
		String[] array = new String[strings.size()];
		strings.copyInto(array);
		return array;
	}

	/** The lines of the text that fit the width in the font, broken after a separator where one is. */
	public static Vector wrapText(String text, TextFont font, int width, char[] separators) {
		Vector lines = new Vector();
		int start = 0;
		while (start < text.length()) {
			int end = start + 1;
			int lastBreak = -1;
			while (end < text.length() && font.measureWidth(text.substring(start, end + 1)) <= width) {
				if (new String(separators).indexOf(text.charAt(end - 1)) >= 0) {
					lastBreak = end;
				}
				end++;
			}
			if (end < text.length() && lastBreak > start) {
				end = lastBreak;
			}
			lines.addElement(text.substring(start, end));
			start = end;
		}
		return lines;
	}

	/** The Graphics that the SDK's screens are drawn with while GL runs; null when they draw on a Canvas. */
	static AbstractGraphics graphics;

	public static void setGraphics(AbstractGraphics g) {
		graphics = g;
	}

	/** Base64 of the UTF-8 bytes, so that any text is stored as plain letters. */
	public static String escape(String text, boolean flag) {
		try {
			return new String(Base64Codec.encode(text.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** Reverses escape; throws IllegalArgumentException on text that escape cannot give. */
	public static String decode(String text, boolean flag) {
		try {
			return new String(Base64Codec.decode(text), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** Mixes the text with the key, character by character; the same call undoes it. */
	public static String encrypt(String text, String key) {
		if (key.length() == 0) {
			return text;
		}
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= key.charAt(i % key.length()) & 0x1F;
		}
		return new String(chars);
	}

	public static String decrypt(String text, String key, boolean flag) {
		return encrypt(text, key);
	}

	public static void write(String path, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/** Throws when the file is missing. */
	public static ResourceDataInputStream open(String path) throws IOException {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int read = 0;
			while (read < data.length) {
				read += in.read(data, read, data.length - read);
			}
		} finally {
			in.close();
		}
		return new ResourceDataInputStream(new ByteArrayInputStream(data));
	}

	public static void delete(String path) {
		new File(path).delete();
	}

	/** Writes are done at once: nothing waits. */
	public static void sync() {
	}

	/** The named record, or null when there is none. */
	public static ResourceDataInputStream readRecord(String name) {
		try {
			RecordStore store = RecordStore.open(name, false);
			byte[] data = store.getRecord(1);
			store.closeStore();
			return new ResourceDataInputStream(new ByteArrayInputStream(data));
		} catch (Exception e) {
			return null;
		}
	}

	public static void writeRecord(String name, byte[] data) {
		try {
			RecordStore store = RecordStore.open(name, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeStore();
		} catch (Exception e) {
		}
	}

	public static void deleteRecord(String name) {
		try {
			RecordStore.deleteStore(name);
		} catch (Exception e) {
		}
	}

	/** The body of the answer to an HTTP request; throws unless the server answers 2xx. */
	public static byte[] httpRequest(String url, String method, byte[] body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method);
			if (body != null) {
				connection.setDoOutput(true);
				connection.getOutputStream().write(body);
			}
			if (connection.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				data.write(buffer, 0, n);
			}
			in.close();
			return data.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	public static void sleep(long ms) {
		SystemClock.sleep(ms);
	}

	public static void close(Closeable stream) {
		try {
			stream.close();
		} catch (IOException ignore) {
		}
	}

	public static int parseId(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Opens the link in the browser; no link, nothing. */
	public static void openUrl(String url) {
		if (url != null) {
			AppCtrl.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	public static void sendEmail(String to, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		intent.putExtra(Intent.EXTRA_TEXT, body);
		AppCtrl.context.startActivity(intent);
	}
}
