package com.jalrorel.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.jalrorel.game.Host;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote images are fetched once, kept in the record store and shown at their own size once loaded. */
@RunWith(RobolectricTestRunner.class)
public class CachedImageTest {

	@Test
	public void anImageIsFetchedOnceAndThenReadFromTheCache() throws Exception {
		new Host();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/banner.png";

		CachedImage fetched = new CachedImage(url, 20, 10, "image/png");
		SourceWidget widget = SourceWidget.fromSource(fetched);
		assertEquals(20, widget.getWidth());
		waitForImage(fetched);
		server.stop(0);
		widget.draw(Image.create(20, 10).getGraphics(), 0, 0, 20);
		assertEquals(6, widget.getWidth());
		assertEquals(3, widget.getHeight());

		CachedImage cached = new CachedImage(url, 20, 10, "image/png");
		cached.requestLoad();
		waitForImage(cached);
		assertEquals(6, cached.getImage().getWidth());
	}

	private static void waitForImage(CachedImage entry) throws InterruptedException {
		for (int i = 0; i < 300 && entry.getImage() == null; i++) {
			Thread.sleep(10);
		}
		assertNotNull(entry.getImage());
	}
}
