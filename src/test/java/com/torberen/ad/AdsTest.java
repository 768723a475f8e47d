/*
 * Serves a 4 x 4 PNG from a loopback HttpServer so the ad views download real images. The tests
 * then check AdAdapter's rows for styles 0 to 3, AdPanel's detail page and BoutiqueActivity's list
 * per style. Downloads end as files at AdUtils.getFilePath, so waitFor polls for those files
 * before the server stops and the views are read.
 */
package com.torberen.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad wall's list in its three row styles and an ad's page, their images fetched from the ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void adsAreListedInEachStyleWithTheirIconsAndInstalledAppsMarked() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageInfo game = new PackageInfo();
		game.packageName = "org.example.installed";
		// The package is installed and given a launcher activity for MAIN, so ad 1, which names
		// it, is found as installed with its launch activity.
		shadowOf(context.getPackageManager()).installPackage(game);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = game.packageName;
		launcher.activityInfo.name = "org.example.installed.Main";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.MAIN", null).setPackage(game.packageName), launcher);

		HttpServer server = imageServer();
		List ads = new ArrayList();
		for (int i = 0; i < 12; i++) {
			AdInfo ad = new AdInfo();
			ad.id = i;
			ad.title = "app " + i;
			ad.packageName = i == 1 ? game.packageName : "org.example.app" + i;
			ad.iconUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon" + i + ".png";
			ads.add(ad);
		}

		// Creating the adapter starts the icon downloads; the test waits for all 12 files before
		// stopping the server.
		AdAdapter icons = new AdAdapter(context, ads, 1);
		for (int id = 0; id < 12; id++) {
			waitFor(context, id, "icon.png");
		}
		server.stop(0);
		assertEquals(game.packageName + ".Main", ((AdInfo) ads.get(1)).launchActivity);
		AppIconView cell = (AppIconView) icons.getView(1, null, null);
		assertEquals("app 1", cell.title.getText().toString());
		assertEquals(View.VISIBLE, cell.installed.getVisibility());
		assertNotNull(cell.icon.getDrawable());
		// Passing cell back as convertView for ad 0 checks that reuse hides the badge left by ad
		// 1.
		assertEquals(View.GONE, ((AppIconView) icons.getView(0, cell, null)).installed.getVisibility());

		AppListItemView row = (AppListItemView) new AdAdapter(context, ads, 2).getView(1, null, null);
		assertEquals(View.VISIBLE, row.installed.getVisibility());
		AdAdapter ranks = new AdAdapter(context, ads, 3);
		// No ad has a rating set, so these come from the ad's place or id, equal here: the tenth
		// rates 5, the eleventh 4.5.
		assertEquals(5f, ((RankItemView) ranks.getView(9, null, null)).rating.getRating(), 0f);
		assertEquals(4.5f, ((RankItemView) ranks.getView(10, null, null)).rating.getRating(), 0f);
		assertTrue(new AdAdapter(context, ads, 0).getView(0, null, null) instanceof AppIconView);
	}

	@Test
	public void thePageShowsTheScreenshotsAndDetailsAndItsButtonOpensTheStore() throws Exception {
		HttpServer server = imageServer();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdInfo item = new AdInfo();
		item.id = 7;
		item.packageName = "org.example.app";
		item.iconUrl = base + "icon.png";
		// Screenshot URLs are joined by ';' and end as 0.png and 1.png by index, the names waitFor
		// looks for.
		item.screenshotUrls = base + "a.png;" + base + "b.png";
		// Extras are split on '|' into one line each, so two entries give two lines.
		item.extras = "size=2 MB|version=1.0";
		item.summary = "a summary";
		item.type = 1;
		AdPanel panel = new AdPanel(activity, item, true);
		waitFor(activity, 7, "icon.png", "0.png", "1.png");
		server.stop(0);
		panel.attachView();

		AdDetailView page = panel.gallery;
		assertNotNull(page.icon.getDrawable());
		assertEquals(2, page.screenshots.getChildCount());
		assertNotNull(((ImageView) page.screenshots.getChildAt(1)).getDrawable());
		assertEquals("a summary", page.summary.getText().toString());
		assertEquals(View.VISIBLE, page.summary.getVisibility());
		assertEquals(2, page.extras.getText().toString().split("\n").length);
		page.button.performClick();
		// The button opens the store page for the ad's package through a market: URI.
		assertEquals("market://details?id=org.example.app", shadowOf(activity).getNextStartedActivity().getDataString());

		item.type = 0;
		assertEquals(View.GONE, new AdPanel(activity, item, true).gallery.summary.getVisibility());
	}

	@Test
	public void theWallShowsItsAdsInTheLayoutOfItsStyleAndATapOpensTheAdsPage() throws Exception {
		HttpServer server = imageServer();
		ArrayList ads = new ArrayList();
		for (int i = 0; i < 3; i++) {
			AdInfo ad = new AdInfo();
			ad.id = 20 + i;
			ad.title = "app " + i;
			ad.iconUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
			ads.add(ad);
		}
		// Indexed by style - 1: styles 1 and 4 show a grid of icon cells, 2 a list of list rows, 3
		// a list of rank rows.
		Class[] layouts = {GridView.class, ListView.class, ListView.class, GridView.class};
		Class[] rows = {AppIconView.class, AppListItemView.class, RankItemView.class, AppIconView.class};
		for (int style = 1; style <= 4; style++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoutiqueActivity.class).putExtra("style", style).putExtra("ads", ads);
			BoutiqueActivity wall = Robolectric.buildActivity(BoutiqueActivity.class, intent).setup().get();
			// Waits up to 500 rounds for the content's first child to become the list.
			for (int i = 0; i < 500 && !(((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0) instanceof AbsListView); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			AbsListView list = (AbsListView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(layouts[style - 1], list.getClass());
			assertEquals(3, list.getAdapter().getCount());
			assertEquals(rows[style - 1], list.getAdapter().getView(0, null, list).getClass());
			// Position 2 with id 22 is the third ad, whose id is 20 + 2; the click must replace
			// the list with the detail page.
			list.performItemClick(null, 2, 22);
			assertTrue(((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0) instanceof AdDetailView);
		}
		// The pages opened above fetch ad 22's icon, so the server stays up until that file
		// exists.
		waitFor(RuntimeEnvironment.getApplication(), 22, "icon.png");
		server.stop(0);
	}

	/** An ad server on the loopback that serves a small image for every path. */
	public static HttpServer imageServer() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Encoded once; every request gets these same bytes with their exact length.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the system pick a free port, read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		return server;
	}

	private static void waitFor(Context context, int id, String... names) throws Exception {
		for (String name : names) {
			// Polls up to 500 rounds of 10 ms for each file in turn, then pauses 100 ms and idles
			// the main looper so callbacks posted after the downloads run.
			for (int i = 0; i < 500 && !new File(AdUtils.getFilePath(context, name, id)).exists(); i++) {
				Thread.sleep(10);
			}
		}
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
