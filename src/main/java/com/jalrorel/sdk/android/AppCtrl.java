package com.jalrorel.sdk.android;

import android.app.Activity;

import java.security.SecureRandom;

/** The SDK's hold on the running activity, and its start. */
public class AppCtrl {
	public static Activity context;
	public static AppCtrl appcontrol;
	/** The activity is paused. */
	public static boolean bStatePause;

	/** Starts the SDK for the activity: its boot, the profiles, then the licence check. */
	public static void start(Activity activity) {
		context = activity;
		appcontrol = new AppCtrl();
		GameSettings.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		GameSettings.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		AppResources.init();
		GameBootstrap.init();
		SessionRegistry.init(GameMain.class);
		// No public key ships with the app, so no answer of the service verifies.
		new LicenseChecker(activity).checkAccess(new LicenseValidator(null, new LicensePolicy(),
				new AlwaysLicensedChecker(), new SecureRandom().nextInt()));
	}

	private static final java.util.Vector statusListeners = new java.util.Vector();

	static void addApplicationStatusListener(AppStatusListener listener) {
		statusListeners.addElement(listener);
	}

	/** Quits the application. */
	public void destroy() {
		SessionRegistry.flushActive();
		context.finish();
	}
}
