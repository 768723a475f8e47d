package com.jalrorel.sdk.android;

import android.widget.ProgressBar;
import android.widget.SeekBar;

/** The J2ME Gauge: a bar from 0 to max, which the user moves when it is interactive. */
public class Gauge extends BaseView {
	private final ProgressBar bar;

	public Gauge(String label, boolean interactive, int max, int value) {
		bar = interactive ? new SeekBar(AppCtrl.context) : new ProgressBar(AppCtrl.context, null, android.R.attr.progressBarStyleHorizontal);
		bar.setMax(max);
		bar.setProgress(value);
		setText(label);
		setContent(bar);
	}

	/** A formatter for the gauge's own label; none for any other text. */
	TextFormatter resolve(String text, Object shared) {
		return text.equals(getName()) ? new TextFormatter() : null;
	}
}
