/*
 * Starts a local HTTP server that answers any path ending in "-missing.apk" with 404 and any other
 * path with 30000 zero bytes, then points a DownloadManagerView at a unique apk URL on it. The
 * test waits on the view's downloader, checks the saved file's size, finds the file among the
 * children of group 1 of the view's expandable list, clicks that row and checks the intent the
 * click starts. It then checks two MIME lookups, that a second view for the same URL opens the
 * existing file straight away, that the exit button finishes the activity, and that a 404 leaves
 * no file behind. The finally block stops the server and deletes the file whether or not an
 * assertion failed.
 */
package com.dorlavo.momark.view.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The download manager fetches an app from a server on the loopback into /sdcard/momark/, lists it and opens it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	@Test
	public void anAppIsDownloadedListedAndOpenedAndTheExitButtonCloses() throws Exception {
		HttpServer server = server();
		// The nanoTime suffix keeps the name unique, so a file of the same name left from another
		// run cannot stand in for this download.
		String name = "app" + System.nanoTime() + ".apk";
		// The server was bound to port 0, so the actual port is read back from its address.
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
		// The test expects the download under /sdcard/momark/ with the URL's last path segment as
		// its name.
		File file = new File("/sdcard/momark/" + name);
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			DownloadManagerView view = new DownloadManagerView(activity, "true", false, url);
			activity.setContentView(view.getContentLayout());
			// The list is looked up by id only after setContentView has attached the view's layout
			// to the activity.
			ExpandableListView list = (ExpandableListView) activity.findViewById(111);
			waitWhileDownloading(view, url);
			// 30000 is the body length the server sends, so an equal length means the whole body
			// was written.
			assertEquals(30000, file.length());

			ExpandableListAdapter adapter = list.getExpandableListAdapter();
			assertEquals(0, adapter.getChildrenCount(0));
			int row = 0;
			// Group 0 is empty here, so the search walks the children of group 1 until one equals
			// the file name; that index then picks the row to click.
			while (!name.equals(adapter.getChild(1, row))) {
				row++;
			}
			// With a null convertView the adapter builds a fresh row, and clicking it is what
			// starts the open intent.
			adapter.getChildView(1, row, false, null, list).performClick();
			// Robolectric records started activities instead of launching them, so the intent sent
			// by the click is read back here.
			Intent opened = shadowOf(activity).getNextStartedActivity();
			assertEquals(Uri.fromFile(file), opened.getData());
			assertEquals("application/vnd.android.package-archive", opened.getType());
			// The upper-case ".MP3" still maps to audio, while ".txt" falls back to the wildcard
			// type.
			assertEquals("audio/*", view.getMimeType(new File("a.MP3")));
			assertEquals("*/*", view.getMimeType(new File("a.txt")));

			// No wait follows this constructor: with the file already on disk, the open intent is
			// expected as soon as the view is built.
			new DownloadManagerView(activity, "true", false, url);
			assertEquals(Uri.fromFile(file), shadowOf(activity).getNextStartedActivity().getData());
			view.exitButton.performClick();
			assertTrue(activity.isFinishing());

			// The server answers this path with 404 and no body.
			String missing = url.replace(".apk", "-missing.apk");
			waitWhileDownloading(new DownloadManagerView(activity, "true", false, missing), missing);
			assertFalse(new File(file.getPath().replace(".apk", "-missing.apk")).exists());
		} finally {
			server.stop(0);
			file.delete();
		}
	}

	/**
	 * Polls at most 500 times with 10 ms sleeps, about 5 s, while the URL is downloading, then
	 * idles the main looper so callbacks posted by the download run before the asserts.
	 */
	private static void waitWhileDownloading(DownloadManagerView view, String url) throws Exception {
		for (int i = 0; i < 500 && view.downloader.isDownloading(url); i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An app server on the loopback with every file ending in ".apk" but not in "-missing.apk". */
	private static HttpServer server() throws Exception {
		// Port 0 lets the system pick a free port; a backlog of 0 leaves the queue length to the
		// system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = !exchange.getRequestURI().getPath().endsWith("-missing.apk");
			// A length of -1 tells HttpServer that no body follows, which matches the 404 branch
			// that writes nothing.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? 30000 : -1);
			if (found) {
				exchange.getResponseBody().write(new byte[30000]);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
