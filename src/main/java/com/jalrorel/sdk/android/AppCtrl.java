package com.jalrorel.sdk.android;

import android.app.Activity;

/** The SDK's hold on the running activity, and its start. */
public class AppCtrl {
	public static Activity context;
	public static AppCtrl appcontrol;
	/** The activity is paused. */
	public static boolean bStatePause;

	/** Starts the SDK for the activity: settings, then the profiles. */
	public static void start(Activity activity) {
		context = activity;
		appcontrol = new AppCtrl();
		SessionRegistry.init(GameMain.class);
	}

	/** Quits the application. */
	public void destroy() {
		SessionRegistry.flushActive();
		context.finish();
	}
}
