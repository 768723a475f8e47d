/*
 * Serves a PNG from a local HttpServer and loads it through CachedImage and SourceWidget. The
 * server is then stopped and the same URL is loaded again, so the second result can only come from
 * the record store.
 */
package com.jalrorel.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jalrorel.game.Host;
import com.sun.net.httpserver.HttpServer;
import com.torberen.ad.AdsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote images are fetched once, kept in the record store and shown at their own size once loaded. */
@RunWith(RobolectricTestRunner.class)
public class CachedImageTest {

	@Test
	public void anImageIsFetchedOnceAndThenReadFromTheCache() throws Exception {
		new Host();
		HttpServer server = AdsTest.imageServer();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/banner.png";

		CachedImage fetched = new CachedImage(url, 20, 10, "image/png");
		SourceWidget widget = SourceWidget.fromSource(fetched);
		// Before the image arrives, the widget reports the requested width of 20. Once the image
		// has loaded and been drawn, it reports the image's own 4 by 4.
		assertEquals(20, widget.getWidth());
		waitForImage(fetched);
		// With the server stopped here, the second CachedImage has no network source for its
		// image.
		server.stop(0);
		widget.draw(Image.create(20, 10).getGraphics(), 0, 0, 20);
		assertEquals(4, widget.getWidth());
		assertEquals(4, widget.getHeight());

		CachedImage cached = new CachedImage(url, 20, 10, "image/png");
		cached.requestLoad();
		waitForImage(cached);
		assertEquals(4, cached.getImage().getWidth());
	}

	/**
	 * Polls every 10 ms, up to 1000 times (about 10 seconds), because the image arrives
	 * asynchronously. It fails if the image is still null after that.
	 */
	private static void waitForImage(CachedImage entry) throws InterruptedException {
		for (int i = 0; i < 1000 && entry.getImage() == null; i++) {
			Thread.sleep(10);
		}
		assertNotNull(entry.getImage());
	}
}
