package com.torberen.ad;

/** Told when an advertised app has been installed. */
public interface OnAppInstallListener {
	void onAppInstalled(AdInfo item);
}
