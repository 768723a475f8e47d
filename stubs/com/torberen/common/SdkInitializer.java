package com.torberen.common;

import android.content.Context;

/** Stand-in for the ad SDK's start, an outside ad service: there is nothing to set up here. */
public class SdkInitializer {
	public static void init(Context context) {
	}
}
