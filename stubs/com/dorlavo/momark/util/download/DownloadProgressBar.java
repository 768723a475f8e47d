/* Stand-in for the momark download SDK's progress bar: a horizontal ProgressBar from 0 to 100. */
package com.dorlavo.momark.util.download;

import android.content.Context;
import android.widget.ProgressBar;

public class DownloadProgressBar extends ProgressBar {
	public DownloadProgressBar(Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}
}
