package com.jalrorel.sdk.android;

import android.view.MotionEvent;
import android.view.View;

/** A tap on a label's text counts as a click on it. */
class LinkTouchListener implements View.OnTouchListener {
	private final Label label;

	LinkTouchListener(Label label) {
		this.label = label;
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			view.performClick();
		}
		return true;
	}
}
