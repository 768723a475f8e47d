/*
 * Ends the download manager by finishing its ctx, which must be an Activity or the cast throws.
 */
package com.dorlavo.momark.view.view;

import android.app.Activity;
import android.view.View;

// Closes the download manager's activity
class ExitClickListener implements View.OnClickListener {
	private final DownloadManagerView managerView;

	ExitClickListener(DownloadManagerView managerView) {
		this.managerView = managerView;
	}

	@Override
	public void onClick(View v) {
		((Activity) managerView.ctx).finish();
	}
}
