package com.torberen.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad wall's list: its three row styles, installed apps marked, icons fetched from the ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdAdapterTest {

	@Test
	public void adsAreListedInEachStyleWithTheirIconsAndInstalledAppsMarked() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageInfo game = new PackageInfo();
		game.packageName = "org.example.installed";
		shadowOf(context.getPackageManager()).installPackage(game);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = game.packageName;
		launcher.activityInfo.name = "org.example.installed.Main";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.MAIN", null).setPackage(game.packageName), launcher);

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		List ads = new ArrayList();
		for (int i = 0; i < 12; i++) {
			AdInfo ad = new AdInfo();
			ad.id = i;
			ad.title = "app " + i;
			ad.packageName = i == 1 ? game.packageName : "org.example.app" + i;
			ad.iconUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon" + i + ".png";
			ads.add(ad);
		}

		AdAdapter icons = new AdAdapter(context, ads, 1);
		File icon = new File(AdUtils.getFilePath(context, "icon.png", 11));
		for (int i = 0; i < 500 && !icon.exists(); i++) {
			Thread.sleep(10);
		}
		server.stop(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(game.packageName + ".Main", ((AdInfo) ads.get(1)).launchActivity);
		AppIconView cell = (AppIconView) icons.getView(1, null, null);
		assertEquals("app 1", cell.title.getText().toString());
		assertEquals(View.VISIBLE, cell.installed.getVisibility());
		assertNotNull(cell.icon.getDrawable());
		assertEquals(View.GONE, ((AppIconView) icons.getView(0, cell, null)).installed.getVisibility());

		AppListItemView row = (AppListItemView) new AdAdapter(context, ads, 2).getView(1, null, null);
		assertEquals(View.VISIBLE, row.installed.getVisibility());
		AdAdapter ranks = new AdAdapter(context, ads, 3);
		assertEquals(5f, ((RankItemView) ranks.getView(9, null, null)).rating.getRating(), 0f);
		assertEquals(4.5f, ((RankItemView) ranks.getView(10, null, null)).rating.getRating(), 0f);
		assertTrue(new AdAdapter(context, ads, 0).getView(0, null, null) instanceof AppIconView);
	}
}
