package com.jalrorel.sdk.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * App-wide settings, kept apart from the profiles: flags such as the purchases, and the licence
 * state. The game is locked (the trial) until a licence check finds it licensed.
 */
public class GameSettings {
	/** The key of the strings that the profiles store. */
	public static String key = "";
	private static boolean licensed;
	/** SMS payment can be used: the app holds SEND_SMS. */
	public static boolean smsEnabled = true;
	/** The key codes of the J2ME soft keys. */
	public static int leftSoftKey = -6;
	public static int rightSoftKey = -7;
	public static int screenWidth;
	public static int screenHeight;
	/** The product, known by the app's package. */
	public static final Product productInfo = new Product();
	/** The app's name, as bytes. */
	public static byte[] productName = new byte[0];
	private static PrefsStore prefs;

	private static PrefsStore prefs() {
		if (prefs == null) {
			key = AppCtrl.context.getPackageName();
			SharedPreferences shared = AppCtrl.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			prefs = new PrefsStore(shared, new Base64Decoder());
		}
		return prefs;
	}

	public static boolean getBoolean(String name, boolean fallback) {
		return Boolean.valueOf(prefs().getValue(name, "" + fallback)).booleanValue();
	}

	public static void setBoolean(String name, boolean value) {
		prefs().putValue(name, "" + value);
	}

	public static void commit() {
		prefs().commit();
	}

	/** Before the first profile is made. */
	public static boolean isFirstRun() {
		return SessionRegistry.getCount() == 0;
	}

	/** The prefix of the profile files. */
	public static String getRootDir() {
		prefs();
		return new File(AppCtrl.context.getFilesDir(), "ps").getPath();
	}

	/** The level of the SDK's service: 1, the full one. */
	public static int getLevel() {
		return 1;
	}

	/** The licence check's answer. */
	static void setLicensed(boolean value) {
		licensed = value;
	}

	/** The trial: only part of the game is open, until the licence check finds it licensed or the full version is paid. */
	public static boolean isLocked() {
		return !licensed && !getBoolean("fullversion", false);
	}

	public static boolean isTrial() {
		return isLocked();
	}

	/** The offer of the full version is shown. */
	public static boolean isExtraEnabled() {
		return isLocked();
	}

	/** Offers the full version. */
	public static void showUnlockPrompt() {
		ScreenManager.setScreen(new MessageDialog(12));
	}

	/** The full version is bought through a billing handler; with none registered, nothing to prepare. */
	public static void prepareFullVersionOffer() {
	}

	/** The full version's item, after the game's own 0 to 11. */
	static final int FULL_VERSION = 12;

	/** Buys the full version through the game's payment route; true, and kept, once it is paid. */
	public static boolean buyFullVersion() {
		if (!GameMain.instance.buy(FULL_VERSION)) {
			return false;
		}
		setBoolean("fullversion", true);
		commit();
		return true;
	}

	/** The J2ME program registers itself: its properties are the app's. */
	static void addScreen(KeyMappedScreen program) {
		AppResources.config = program;
	}

	/** The running J2ME program. */
	static boolean matches(Object program) {
		return program == AppResources.config;
	}

	/** The SDK's screens are drawn through GL, as the game is. */
	public static GraphicsMode graphicsMode() {
		return GraphicsMode.GL;
	}

	public static class Product {
		public String getCode() {
			return AppCtrl.context.getPackageName();
		}

		/** The product's state in the store: the trial until the full version is licensed or paid. */
		public String getStatus() {
			return isLocked() ? "trial" : "full";
		}
	}

	public enum GraphicsMode {
		CANVAS, GL;

		public boolean usesGl() {
			return this == GL;
		}
	}
}
