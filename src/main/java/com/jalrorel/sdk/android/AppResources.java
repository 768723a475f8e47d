package com.jalrorel.sdk.android;

import android.content.pm.PackageManager;

/** What the SDK reads of the app around it. */
public class AppResources {
	/** The app holds the permission. */
	public static boolean hasPermission(String permission) {
		return AppCtrl.context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
