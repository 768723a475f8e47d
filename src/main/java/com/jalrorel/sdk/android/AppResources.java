package com.jalrorel.sdk.android;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/** What the SDK reads of the app around it, and the screens it shows. */
public class AppResources {
	public static BaseComponent currentComponent;
	public static BaseComponent pendingComponent;
	public static InputScreen currentInput;
	public static SecureScreen currentSecure;
	/** The J2ME program, for its properties. */
	public static MIDlet config;
	public static BaseSurfaceView surfaceView;
	/** 0 landscape, 1 portrait. */
	public static int orientation = 0;
	public static boolean glDisabled = false;
	public static GameRenderer glView;
	/** What an unset stored value reads as. */
	public static String defaultValue = "";
	/** The app's own properties, from the asset app.properties. */
	public static Properties appProperties = new Properties();

	/** Loads the app's properties. */
	static void init() {
		try {
			InputStream in = openResource("app.properties");
			appProperties.load(in);
			in.close();
		} catch (IOException e) {
		}
	}

	/** The app holds the permission. */
	public static boolean hasPermission(String permission) {
		return AppCtrl.context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** The current Canvas. */
	public static InputScreen getCurrent() {
		return currentInput;
	}

	/** An asset of the app; a leading '/' is dropped. */
	public static InputStream openStream(String name) throws IOException {
		return AssetStreamDecoder.openAsset(name.startsWith("/") ? name.substring(1) : name, false);
	}

	static InputStream openResource(String name) {
		try {
			return openStream(name);
		} catch (IOException e) {
			return null;
		}
	}

	/** Reads the store's table when values is null, else replaces it with values. */
	static Hashtable accessStore(int id, Hashtable values) {
		SharedPreferences prefs = AppCtrl.context.getSharedPreferences("store" + id, 0);
		if (values == null) {
			return new Hashtable(prefs.getAll());
		}
		SharedPreferences.Editor editor = prefs.edit().clear();
		for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			editor.putString((String) entry.getKey(), (String) entry.getValue());
		}
		editor.commit();
		return values;
	}

	/** Stored text: any text as plain letters, null as empty. */
	public static String encodeText(String text) {
		return text == null ? "" : SdkUtils.escape(text, false);
	}

	public static String decodeText(String text) {
		return SdkUtils.decode(text, false);
	}

	static void trackEvent(String name, boolean unique) {
		GoogleAnalyticsTracker.getInstance().trackEvent(name, AppCtrl.context.getPackageName(), "", 0);
	}
}
