package com.torberen.ad;

/** Started once the ad wall is up: hands the layout choice to the wall's UI thread. */
class LayoutThread extends Thread {
	final BoutiqueActivity activity;

	LayoutThread(BoutiqueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new LayoutRunnable(this));
	}
}
